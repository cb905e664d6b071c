// Stand-in for the WeChat SDK's BaseReq: a request sent to WeChat (WeChat is not installed here, so none is ever sent).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
