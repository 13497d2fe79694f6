/*
 * Extends GlobalBean with a hammer_type string plus user, prize and room objects. Only
 * getHammer_type replaces null with ""; the three object getters return null until set, so check
 * them before use.
 */
package com.vallatec.lianyin.bean;

import com.vallatec.kwan.bean.UserBean;

public class CustomLuckyBean extends GlobalBean {

    /**
     * hammer_type :
     * type : info
     */

    private String hammer_type;
    private UserBean user_info;
    private PrizeInfo prize_info;
    private RoomBean room_info;

    public String getHammer_type() {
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
