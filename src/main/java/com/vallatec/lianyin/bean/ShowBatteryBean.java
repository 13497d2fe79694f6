/*
 * Holds battery display data: an amount, a hammer type and a show flag, with plain accessors.
 * hammer_type is returned unchanged and may be null, unlike Prize.getHammer_type, which maps null
 * to an empty string.
 */
package com.vallatec.lianyin.bean;

import java.io.Serializable;

public class ShowBatteryBean implements Serializable{
    private int amount;
    private String hammer_type;
    private boolean show;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getHammer_type() {
        return hammer_type;
    }

    public void setHammer_type(String hammer_type) {
        this.hammer_type = hammer_type;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
