/*
 * One read-only withdrawal tier; point is an int, while cash stays a string and keeps the text it
 * was given.
 */
package com.vallatec.lianyin.bean;

/**
 * 提现档位（withdraw_list）：point 需要的钻石，cash 对应金额（元）。
 */
public class WithdrawBean {

    private String cash;
    private int point;

    public String getCash() {
        return cash;
    }

    public int getPoint() {
        return point;
    }
}
