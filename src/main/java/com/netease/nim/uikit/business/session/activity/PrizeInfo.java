/*
 * Holds one prize as a Serializable bean: image, name, unit value, count and a ready-made message.
 * GlobalGiftView2 shows msg and colours the name plus count suffix and the product of value and
 * count inside it. Unlike other beans here, the string getters return null as stored.
 */
package com.netease.nim.uikit.business.session.activity;

import java.io.Serializable;

public class PrizeInfo implements Serializable {

    private String prize_img;
    private String prize_name;
    private int prize_value;
    private int prize_count;
    private String msg;

    public int getPrize_value() {
        return prize_value;
    }

    public void setPrize_value(int prize_value) {
        this.prize_value = prize_value;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPrize_count() {
        return prize_count;
    }

    public void setPrize_count(int prize_count) {
        this.prize_count = prize_count;
    }

    public String getPrize_img() {
        return prize_img;
    }

    public void setPrize_img(String prize_img) {
        this.prize_img = prize_img;
    }
}
