/*
 * Pairs a GiftBean with a count. getNumber clamps negative counts to zero: a stored -3 reads as 0,
 * while setNumber stores any value.
 */
package com.netease.nim.uikit.business.session.fragment;

import com.vallatec.lianyin.bean.GiftBean;

public class BackPackBean {

    protected GiftBean gift;
    protected int number;

    public int getNumber() {
        if (number < 0) {
            return 0;
        }
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public GiftBean getGiftBean() {
        return gift;
    }

    public void setGiftBean(GiftBean giftBeanX) {
        this.gift = giftBeanX;
    }

}
