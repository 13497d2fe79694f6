/*
 * Read-only recharge log entry; Serializable and made only of ints and Strings.
 */
package com.vallatec.lianyin.bean;

import java.io.Serializable;

/**
 * 充值记录（recharge_logs）：credit 到账金币，amount 支付金额（元）。
 */
public class PayItemBean implements Serializable {

    private int credit;
    /**
     * A String while credit is an int, so a value like 6.00 keeps its text form and needs parsing
     * before arithmetic.
     */
    private String amount;
    private String recharge_channel;
    private String created_at;
    private String invoice;
    /**
     * Int balance; 0 when absent.
     */
    private int residual_credit;
    private int to_account;

    public int getCredit() {
        return credit;
    }

    public String getAmount() {
        return amount;
    }

    public String getRecharge_channel() {
        return recharge_channel;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getInvoice() {
        return invoice;
    }

    public int getResidual_credit() {
        return residual_credit;
    }

    public int getTo_account() {
        return to_account;
    }
}
