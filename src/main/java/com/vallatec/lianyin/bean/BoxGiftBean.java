/*
 * Extends SmashGiftBean with two extra values, an integer per_count and a double win_rate, each
 * behind a plain getter and setter.
 */
package com.vallatec.lianyin.bean;

public class BoxGiftBean extends SmashGiftBean {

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
