package com.fenririx.meilicatshop.utils;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class VerifyUtil {
    // 11 位手机号, 1 开头, 第二位 3-9
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    // 仅汉字
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * True when str is one or more Chinese characters and nothing else.
     */
    public static boolean checkChinese(String str) {
        return str != null && CHINESE.matcher(str).matches();
    }
}
