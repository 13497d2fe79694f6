/*
 * Serializable record of a received gift: the GiftBean, a creation time, the giving user, a
 * number, a signed increase and a total value string. setGift swaps null for a new GiftBean, and
 * getGiver lazily creates and stores a CharmRankBean when no giver is set. getGift can still
 * return null if setGift was never called, because only the setter substitutes.
 */
package com.vallatec.lianyin.bean;

import com.vallatec.kwan.bean.UserBean;

import java.io.Serializable;

public class GetGiftBean implements Serializable {

    /**
     * created_at : 2020-01-07 17:44:00
     * gift : {"id":95,"name":"嗨翻派对","price":"4800","from":"diamond_hammer","widget":"party"}
     * number : 3
     * increase : -3
     * total_value : 1232
     */

    private GiftBean gift;
    private String created_at;
    private UserBean giver;
    private int number;
    private int increase;
    private String total_value;

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift == null ? new GiftBean() : gift;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getCreated_at() {
        return created_at == null ? "" : created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public UserBean getGiver() {
        if (giver == null) {
            // CharmRankBean is assignable to UserBean, so the placeholder fits the field; it is
            // stored, so later calls return the same object.
            giver = new CharmRankBean();
        }
        return giver;
    }

    public void setGiver(UserBean giver) {
        this.giver = giver;
    }

    public String getTotal_value() {
        return total_value;
    }

    public void setTotal_value(String total_value) {
        this.total_value = total_value;
    }

    public int getIncrease() {
        return increase;
    }

    public void setIncrease(int increase) {
        this.increase = increase;
    }
}
