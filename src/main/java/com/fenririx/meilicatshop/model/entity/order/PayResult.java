/*
 * Parses Alipay's raw result string and keeps only resultStatus. The constructor splits the text
 * on ';' and passes each item that starts with resultStatus to getValue; all other items are
 * ignored.
 */
package com.fenririx.meilicatshop.model.entity.order;

import android.text.TextUtils;

/**
 * 支付宝支付结果, parsed from "resultStatus={9000};result={...};memo={...}".
 * resultStatus 9000 = paid, 8000 = being confirmed, anything else = failed.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        // Null or empty input leaves resultStatus null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // If resultStatus appears more than once, the last item wins.
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            }
        }
    }

    /**
     * Returns what lies between "key={" and the last "}".
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        // Returns null when the prefix is missing or no '}' follows it. For example,
        // "resultStatus={9000}" yields "9000".
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
