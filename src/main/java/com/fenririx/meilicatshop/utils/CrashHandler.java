/*
 * Installs one process-wide handler for uncaught exceptions. init must be called early with a
 * Context: it remembers the handler already installed and puts this one in its place. On a crash,
 * it logs the thread name, package and stack trace, then passes the same thread and exception to
 * the remembered handler.
 */
package com.fenririx.meilicatshop.utils;

import android.content.Context;
import android.util.Log;

/**
 * Default handler for uncaught exceptions: logs the crash, then hands it to the handler that was
 * installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    private static CrashHandler instance = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // Saved before the replacement, so the earlier handler still gets the crash after it is
        // logged.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName() + " of "
                + (mContext != null ? mContext.getPackageName() : "app"), ex);
        // When no earlier handler existed, the crash is only logged and this method simply
        // returns.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
