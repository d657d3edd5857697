package com.jr.jrshop.entities;

import android.content.Context;

/**
 * A payment client's answer, "resultStatus={9000};memo={...};result={...}": 9000 is paid.
 */
public class AlipayResult {

    private final String result;
    public boolean isSignOk;
    public boolean isResultOk;
    /** The answer in words, for the user. */
    public String resultStatus;

    public AlipayResult(String result, Context context) {
        this.result = result == null ? "" : result;
    }

    public void parseResult() {
        String status = value("resultStatus");
        isResultOk = "9000".equals(status);
        // A paid answer carries the server's signed order with success="true".
        isSignOk = !isResultOk || value("result").contains("success=\"true\"");
        String memo = value("memo");
        resultStatus = memo.length() > 0 ? memo : (isResultOk ? "支付成功" : "支付未完成");
    }

    private String value(String key) {
        int i = result.indexOf(key + "={");
        if (i < 0) return "";
        int start = i + key.length() + 2;
        int end = result.indexOf("}", start);
        return end < 0 ? "" : result.substring(start, end);
    }
}
