package com.fenririx.meilicatshop.views.recevier;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by each base activity for the "EXIT" broadcast; finishes that activity.
 */
public class BaseActivityReceiver extends BroadcastReceiver {
    private Activity activity;

    public BaseActivityReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
