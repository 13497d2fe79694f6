/*
 * Pairs a GiftBean with a count; both fields are protected so subclasses can seed them directly.
 */
package com.vallatec.lianyin.bean;

public class BackPackBean {

    protected int number;
    protected GiftBean gift;

    /**
     * Clamps a negative stored count to 0, so after setNumber(-3) this returns 0 while the field
     * itself still holds -3.
     */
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

    public void setGiftBean(GiftBean giftBean) {
        this.gift = giftBean;
    }
}
