/*
 * Read-only outfit listing.
 */
package com.vallatec.lianyin.bean;

/**
 * 商城在售装扮：has 大于 0 表示已拥有。
 */
public class ShopSaleListBean {

    private int id;
    private String name;
    private String image;
    /**
     * An int count, not a flag: any value above 0, such as 2, counts as owned, and an absent 0
     * means not owned.
     */
    private int has;
    /**
     * Int price, while ShopPriceListBean uses a double.
     */
    private int price;
    private int duration;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getHas() {
        return has;
    }

    public int getPrice() {
        return price;
    }

    public int getDuration() {
        return duration;
    }
}
