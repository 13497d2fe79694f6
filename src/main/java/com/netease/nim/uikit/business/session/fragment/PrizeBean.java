/*
 * Plain data holder for a prize, with the same five fields as Prize but no hammer type. Every
 * getter returns the stored value unchanged, so unset strings come back as null and unset ints as
 * 0.
 */
package com.netease.nim.uikit.business.session.fragment;

import com.vallatec.lianyin.bean.GiftBean;

public class PrizeBean {

    private int id;
    private GiftBean gift;
    private String prize_type;
    private String win_rate;
    private int per_count;

    /**
     * The id stays 0 until it is set.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public String getPrize_type() {
        return prize_type;
    }

    public void setPrize_type(String prize_type) {
        this.prize_type = prize_type;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public int getPer_count() {
        return per_count;
    }

    public void setPer_count(int per_count) {
        this.per_count = per_count;
    }
}
