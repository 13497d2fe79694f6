/*
 * Holds a hammer type together with user, prize and room objects, each behind a plain getter and
 * setter.
 */
package com.netease.nim.uikit.business.session.activity;

import com.vallatec.lianyin.bean.GlobalBean;
import com.vallatec.kwan.bean.UserBean;

public class CustomLuckyBean extends GlobalBean {
    private String hammer_type;

    private UserBean user_info;
    private PrizeInfo prize_info;
    private RoomBean room_info;

    public String getHammer_type() {
        // Never returns null: an unset hammer type reads as an empty string, so callers can
        // compare it directly.
        return hammer_type == null ? "" : hammer_type;
    }

    public void setHammer_type(String hammer_type) {
        this.hammer_type = hammer_type;
    }

    public UserBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserBean user_info) {
        this.user_info = user_info;
    }

    public PrizeInfo getPrize_info() {
        return prize_info;
    }

    public void setPrize_info(PrizeInfo prize_info) {
        this.prize_info = prize_info;
    }

    public RoomBean getRoom_info() {
        return room_info;
    }

    public void setRoom_info(RoomBean room_info) {
        this.room_info = room_info;
    }
}
