/*
 * Extends SmashGiftBean with an int per_count and a double win_rate, using plain getters and
 * setters.
 */
package com.netease.nim.uikit.business.session.fragment;

import com.vallatec.lianyin.bean.SmashGiftBean;

public class BoxGiftBean extends SmashGiftBean{

    private int per_count;
    private double win_rate;

    public int getPer_count() {
        return per_count;
    }

    public void setPer_count(int per_count) {
        this.per_count = per_count;
    }

    public double getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(double win_rate) {
        this.win_rate = win_rate;
    }
}
