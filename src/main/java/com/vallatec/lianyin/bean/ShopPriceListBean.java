/*
 * One read-only price tier for an outfit.
 */
package com.vallatec.lianyin.bean;

/**
 * 装扮的一个价格档：duration 天数，price 金币。
 */
public class ShopPriceListBean {

    private int id;
    private int duration;
    /**
     * A double, so a price like 9.9 keeps its fraction, unlike the int prices of ShopSaleListBean.
     */
    private double price;

    public int getId() {
        return id;
    }

    public int getDuration() {
        return duration;
    }

    public double getPrice() {
        return price;
    }
}
