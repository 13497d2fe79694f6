/*
 * One read-only withdrawal log entry: the diamonds taken, the cash paid, the status, the creation
 * time, the invoice and the target account.
 */
package com.vallatec.lianyin.bean;

import java.io.Serializable;

/**
 * 提现记录（withdraw_logs）：amount 扣除的钻石，cash 到账金额（元）。
 */
public class WithdrawItemBean implements Serializable {

    /**
     * amount counts diamonds while cash is money, so the two are in different units and should not
     * be compared directly.
     */
    private int amount;
    private String cash;
    private String status;
    private String created_at;
    private String invoice;
    private int to_account;

    public int getAmount() {
        return amount;
    }

    public String getCash() {
        return cash;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getInvoice() {
        return invoice;
    }

    public int getTo_account() {
        return to_account;
    }
}
