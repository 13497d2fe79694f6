/*
 * Pairs one GiftBean with a received count that reads 0 when absent.
 */
package com.vallatec.lianyin.bean;

/**
 * 用户收到的礼物及数量（receive_gifts）。
 */
public class ReceiveGiftBean {

    private GiftBean gift;
    private int number;

    public GiftBean getGift() {
        return gift;
    }

    public int getNumber() {
        return number;
    }
}
