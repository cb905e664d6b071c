/*
 * Converts dp and sp sizes to whole pixels using the device's display metrics; sp uses
 * scaledDensity.
 */
package com.fenririx.meilicatshop.utils;

import android.content.Context;

/**
 * dp and sp to px, rounded: dip2px(9) is 27 at density 3.
 */
public class DisplayChangedUtils {

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 3.3 dp at density 1.5
        // gives 5.45, so 5.
        return (int) (dpValue * density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }
}
