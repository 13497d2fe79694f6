/*
 * Wraps a payment result map by copying three keys once, at construction.
 */
package com.vallatec.lianyin.bean;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果：resultStatus 为 9000 表示支付成功，result 为需要验证的信息，memo 为说明。
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * Looks up three fixed keys; a missing key leaves its field null, and a null map throws
     * NullPointerException.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
