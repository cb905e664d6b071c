package com.fenririx.meilicatshop.utils;

import android.graphics.Bitmap;

import com.fenririx.meilicatshop.utils.base64.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * Static string helpers.
 */
public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Two decimals with a dot, e.g. 37.5 gives "37.50".
     */
    public static String formatStr(double value) {
        return String.format(Locale.CHINA, "%.2f", value);
    }

    /**
     * The bitmap as PNG, Base64 without line breaks.
     */
    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return Base64.encode(bos.toByteArray());
    }

    /**
     * Wraps html in a page scaled to the device width, with images no wider than the page. A null
     * html gives an empty page.
     */
    public static String fitContentInWebView(String html) {
        StringBuilder builder = new StringBuilder();
        builder.append("<html><head>")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">")
                .append("<style>img{max-width:100% !important;height:auto !important;}")
                .append("body{margin:0;padding:0 8px;word-wrap:break-word;}</style>")
                .append("</head><body>");
        if (html != null) {
            builder.append(html);
        }
        builder.append("</body></html>");
        return builder.toString();
    }

    /**
     * True when str has more than max characters; null counts as 0.
     */
    public static boolean isOverCount(String str, int max) {
        return str != null && str.length() > max;
    }
}
