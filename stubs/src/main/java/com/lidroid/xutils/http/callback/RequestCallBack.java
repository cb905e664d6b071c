// Stand-in for xUtils' RequestCallBack: receives a request's result on the main thread.
package com.lidroid.xutils.http.callback;

import java.io.IOException;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(IOException error, String msg);
}
