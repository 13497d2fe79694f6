/*
 * Groups one ranking entry's user, room, lucky and smash objects on top of whatever GlobalBean
 * carries, with accessors that read and write the fields directly.
 */
package com.vallatec.lianyin.bean;

import com.vallatec.kwan.bean.UserBean;

/**
 * 类描述：幸运袋打开排行榜
 */
public class LuckyRankBean extends GlobalBean {

    /**
     * None of the four nested objects gets a default, so each getter returns null until its setter
     * has run.
     */
    private UserBean user_info;
    private RoomBean room_info;
    private LuckyInfo lucky_info;
    private SmashBean smash_info;

    public UserBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserBean user_info) {
        this.user_info = user_info;
    }

    public RoomBean getRoom_info() {
        return room_info;
    }

    public void setRoom_info(RoomBean room_info) {
        this.room_info = room_info;
    }

    public LuckyInfo getLucky_info() {
        return lucky_info;
    }

    public void setLucky_info(LuckyInfo lucky_info) {
        this.lucky_info = lucky_info;
    }

    public SmashBean getSmash_info() {
        return smash_info;
    }

    public void setSmash_info(SmashBean smash_info) {
        this.smash_info = smash_info;
    }
}
