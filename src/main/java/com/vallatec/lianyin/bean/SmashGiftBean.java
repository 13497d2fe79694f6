/*
 * Mutable prize entry pairing a GiftBean with a count; every field has a getter and a setter.
 */
package com.vallatec.lianyin.bean;

/**
 * 盲盒/砸蛋奖品：礼物和数量。
 */
public class SmashGiftBean {

    private int id;
    /**
     * Int quantity, 0 when absent and separate from the entry id above.
     */
    private int count;
    private GiftBean gift;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }
}
