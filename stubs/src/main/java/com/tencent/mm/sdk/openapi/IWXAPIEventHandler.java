// Stand-in for the WeChat SDK's IWXAPIEventHandler: receives what WeChat hands back (WeChat is not installed here, so nothing is).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
