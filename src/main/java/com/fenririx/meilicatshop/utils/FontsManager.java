package com.fenririx.meilicatshop.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Holds the one typeface of FontsTextView. No font file ships with the app, so it is the default
 * typeface, created once.
 */
public class FontsManager {
    private static Typeface typeface;

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        }
        return typeface;
    }
}
