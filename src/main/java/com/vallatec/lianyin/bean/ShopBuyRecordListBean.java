/*
 * Read-only purchase record; duration and price are ints here, while ShopPriceListBean stores
 * price as a double, so the two cannot be assigned to each other directly.
 */
package com.vallatec.lianyin.bean;

/**
 * 商城购买记录。
 */
public class ShopBuyRecordListBean {

    private String name;
    private String image;
    private int duration;
    private int price;
    private String created_at;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getDuration() {
        return duration;
    }

    public int getPrice() {
        return price;
    }

    public String getCreated_at() {
        return created_at;
    }
}
