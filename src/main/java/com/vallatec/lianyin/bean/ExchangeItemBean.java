/*
 * Read-only exchange log entry; Serializable and built only from int and String fields, so it
 * serializes without extra handling.
 */
package com.vallatec.lianyin.bean;

import java.io.Serializable;

/**
 * 钻石兑换金币记录（exchange_logs），点开详情时经 Intent 传递。
 */
public class ExchangeItemBean implements Serializable {

    /**
     * An int here, unlike PayItemBean where amount is a String.
     */
    private int amount;
    /**
     * Creation time kept as a raw string.
     */
    private String created_at;
    private String invoice;
    private int residual_point;
    private int to_account;

    public int getAmount() {
        return amount;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getInvoice() {
        return invoice;
    }

    public int getResidual_point() {
        return residual_point;
    }

    public int getTo_account() {
        return to_account;
    }
}
