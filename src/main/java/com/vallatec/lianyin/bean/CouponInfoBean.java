/*
 * Single read-only int id; an unset value reads as 0.
 */
package com.vallatec.lianyin.bean;

/**
 * 可领取的优惠券信息：cpnset 是领取时提交的券设置 id。
 */
public class CouponInfoBean {

    private int cpnset;

    public int getCpnset() {
        return cpnset;
    }
}
