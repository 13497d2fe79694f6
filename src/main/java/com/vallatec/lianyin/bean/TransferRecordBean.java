/*
 * One read-only transfer row whose direction and currency come from integer codes and whose amount
 * is kept as text.
 */
package com.vallatec.lianyin.bean;

/**
 * 相赠记录（transfer_record）：in_or_out 为 -1 支出、其他为收入；pay_type 0 金币、其他钻石。
 */
public class TransferRecordBean {

    private String create_time;
    /**
     * Only -1 means outgoing, so any other value, including 0 when the key is missing, reads as
     * income.
     */
    private int in_or_out;
    private int pay_type;
    private String amount;
    private int to_account;

    public String getCreate_time() {
        return create_time;
    }

    public int getIn_or_out() {
        return in_or_out;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getAmount() {
        return amount;
    }

    public int getTo_account() {
        return to_account;
    }
}
