/*
 * Splits an Alipay result string on semicolons and keeps the resultStatus and result values. Other
 * keys are ignored, and keys that are missing leave their field null.
 */
package com.privaren.znl.pay.alipay;

import android.text.TextUtils;

/**
 * 解析支付宝 PayTask.pay 返回的结果串：resultStatus={..};result={..}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            // resultStatus must be tested first, because it also starts with "result"; otherwise
            // that part would take the result branch and set result to null.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        // The key must open the part and a closing brace must follow it: "resultStatus={42}" gives
        // "42", "result={}" gives "", and any other shape gives null.
        if (start != 0 || end < prefix.length()) {
            return null;
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
