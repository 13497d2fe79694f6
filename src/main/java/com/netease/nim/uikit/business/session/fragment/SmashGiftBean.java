package com.netease.nim.uikit.business.session.fragment;

/**
 * 开出的奖品: 奖品 id、数量和礼物
 */
public class SmashGiftBean {
    private int id;
    private int count;
    private GiftBean gift;

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public GiftBean getGift() {
        return gift;
    }
}
