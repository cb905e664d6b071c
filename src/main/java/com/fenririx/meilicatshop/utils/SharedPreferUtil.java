package com.fenririx.meilicatshop.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's one SharedPreferences file.
 */
public class SharedPreferUtil {
    private static final String PREFERENCES_NAME = "shop_cache";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" when the key is absent.
     */
    public static String getStrData(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    /**
     * A null value removes the key.
     */
    public static void setStrData(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.commit();
    }
}
