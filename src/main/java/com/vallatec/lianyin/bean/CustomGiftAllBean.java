/*
 * One server-wide gift broadcast with a single sender and a list of receivers, extending
 * GlobalBean so its type string sits beside the gift fields. CustomGiftBean takes one receiver per
 * instance, so a broadcast naming three receivers matches three of those items.
 */
package com.vallatec.lianyin.bean;

import com.vallatec.kwan.bean.UserBean;
import java.util.List;

/**
 * 全服送礼消息：一个送礼人送给多个收礼人，fastjson 读取，所以带 setter。
 */
public class CustomGiftAllBean extends GlobalBean {

    private UserBean from_user;
    /**
     * Receivers in list order; null if the payload carries none.
     */
    private List<UserBean> to_user;
    private GiftBean gift;
    private int number;
    /**
     * Room object here, whereas CustomGiftBean holds the room as separate name, avatar and id
     * values.
     */
    private RoomBean room;

    public UserBean getFrom_user() {
        return from_user;
    }

    public void setFrom_user(UserBean from_user) {
        this.from_user = from_user;
    }

    public List<UserBean> getTo_user() {
        return to_user;
    }

    public void setTo_user(List<UserBean> to_user) {
        this.to_user = to_user;
    }

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public RoomBean getRoom() {
        return room;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }
}
