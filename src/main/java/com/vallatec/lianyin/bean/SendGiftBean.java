/*
 * Records one gift send: the gift, the count, the time, the total value, the combo change and the
 * receiver name.
 */
package com.vallatec.lianyin.bean;

import java.io.Serializable;

public class SendGiftBean implements Serializable {
    /**
     * total_value  String  礼物消耗价值
     * increase     int     连击数变化，1为增加1，-1表示下降
     * receiver_name String 接受礼物用户昵称
     * gift	object	赠送礼物
     * number	int	赠送数量
     * created_at	time	赠送时间
     */

    private GiftBean gift;
    private int number;
    private String created_at;
    private String total_value;
    /**
     * increase is signed, so callers must handle -1 as well as positive steps.
     */
    private int increase;
    private String receiver_name;

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        // A null argument is replaced with a new GiftBean, so getGift never returns null after any
        // setGift call; before one, it is still null.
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

    /**
     * total_value is returned as stored, unlike created_at and receiver_name, which map null to an
     * empty string.
     */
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

    public String getReceiver_name() {
        return receiver_name == null ? "" : receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }
}
