// Stand-in for the Alipay SDK's PayTask: billing stand-in, every payment answers unpaid (cancelled by the user, status 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers in the SDK's result format; nothing is ever paid. */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
