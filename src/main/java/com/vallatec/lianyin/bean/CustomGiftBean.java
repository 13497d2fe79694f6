/*
 * Flattened single-receiver gift item; every field is set once in the constructor, and the room is
 * stored as plain name, avatar and id instead of a room object.
 */
package com.vallatec.lianyin.bean;

import com.vallatec.kwan.bean.UserBean;

/**
 * 全服送礼飘屏的一条：一个送礼人送给一个收礼人，由 CustomGiftAllBean 按收礼人拆开。
 */
public class CustomGiftBean {

    private UserBean from_user;
    private UserBean to_user;
    private GiftBean gift;
    private int number;
    private String roomName;
    private String avatar;
    private int roomId;

    /**
     * Takes every value up front and offers no setters, so a different receiver or gift needs a
     * new instance.
     */
    public CustomGiftBean(UserBean from_user, UserBean to_user, GiftBean gift, int number, String roomName, String avatar, int roomId) {
        this.from_user = from_user;
        this.to_user = to_user;
        this.gift = gift;
        this.number = number;
        this.roomName = roomName;
        this.avatar = avatar;
        this.roomId = roomId;
    }

    public UserBean getFrom_user() {
        return from_user;
    }

    public UserBean getTo_user() {
        return to_user;
    }

    public GiftBean getGift() {
        return gift;
    }

    public int getRoomId() {
        return roomId;
    }
}
