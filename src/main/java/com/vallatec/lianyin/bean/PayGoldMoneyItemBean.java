/*
 * Read-only recharge option.
 */
package com.vallatec.lianyin.bean;

/**
 * 充值档位（recharge_list）：cash 支付金额（元），credit 到账金币；有活动时带 active_id 和说明。
 */
public class PayGoldMoneyItemBean {

    private double cash;
    private int credit;
    /**
     * Boxed Integer so a missing activity stays null instead of 0; unboxing it into an int while
     * null throws NullPointerException.
     */
    private Integer active_id;
    private String active_desc;

    public double getCash() {
        return cash;
    }

    public int getCredit() {
        return credit;
    }

    public Integer getActive_id() {
        return active_id;
    }

    public String getActive_desc() {
        return active_desc;
    }
}
