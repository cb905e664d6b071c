// Stand-in for the WeChat SDK's BaseResp: an answer from WeChat (WeChat is not installed here, so none ever comes).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /** 0 success, -1 error, -2 cancelled by the user. */
    public int errCode;

    /** The kind of request answered; 5 is a payment. */
    public abstract int getType();
}
