package com.fenririx.meilicatshop.utils.crop.util;

import com.fenririx.meilicatshop.utils.Logger;

/**
 * Error log without a tag of its own; it goes through Logger, so Logger.isDebug silences it too.
 */
public class Log {
    private static final String TAG = "Log";

    public static void e(String msg) {
        Logger.ee(TAG, msg);
    }
}
