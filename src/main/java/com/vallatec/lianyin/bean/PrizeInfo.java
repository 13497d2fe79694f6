/*
 * Holds the result of a prize draw: count, message, image, name and value. Fields are declared
 * between the accessors, and every getter returns its field unchanged, so the String values may be
 * null.
 */
package com.vallatec.lianyin.bean;

import java.io.Serializable;

/**
 * 类描述：中奖信息实体类
 */
public class PrizeInfo implements Serializable {

    /**
     * prize_count : 1
     * msg : 恭喜您，获得金币。
     */

    private int prize_count;
    private String msg;

    public String getPrize_name() {
        return prize_name;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
    }

    /**
     * These fields are declared after some of their accessors; Java allows this, and their order
     * has no effect on access.
     */
    private String prize_img;
    private String prize_name;

    public int getPrize_value() {
        return prize_value;
    }

    public void setPrize_value(int prize_value) {
        this.prize_value = prize_value;
    }

    private int prize_value;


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
