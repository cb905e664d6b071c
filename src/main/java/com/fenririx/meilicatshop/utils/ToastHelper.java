package com.fenririx.meilicatshop.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows the app's toast, built by TipsUtil.makeToast, for a duration in milliseconds.
 */
public class ToastHelper {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The toast is shown long and cancelled after duration ms, so durations up to 3500 ms are
     * honoured. A newer toast clears the pending cancel of the previous one.
     */
    public static void makeText(Context context, String text, int duration) {
        final Toast toast = TipsUtil.makeToast(context, text, Toast.LENGTH_LONG);
        handler.removeCallbacksAndMessages(null);
        toast.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }
}
