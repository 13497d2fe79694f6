/*
 * A user card on the square's recommendation list: profile text, tags, distance, media, room and
 * privileges. It is read only through getters after deserialization.
 */
package com.vallatec.kwan.bean;

import java.util.List;

//广场推荐的用户卡片
public class SquareRecommentBean {

    private int user_id;
    private String name;
    private String avatar;
    private String gender;//M / F
    private String birthday;
    private String signature;
    private String address;
    /**
     * distant is a double with no unit fixed in this class, and formatting it for display is left
     * to the view.
     */
    private double distant;//距离
    private List<String> tags;
    private VoiceListBean media;//声音、视频
    /**
     * room can also be null when the JSON has no room key, so check for null before calling getId.
     */
    private FriendListBean.OnlineRoomBean room;//用户的房间，id 为 0 表示没有
    /**
     * privileges can be null here; Privilege fills in only its own frame, medal and inroom, and
     * only when they are read.
     */
    private Privilege privileges;

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSignature() {
        return signature;
    }

    public String getAddress() {
        return address;
    }

    public double getDistant() {
        return distant;
    }

    public List<String> getTags() {
        return tags;
    }

    public VoiceListBean getMedia() {
        return media;
    }

    public FriendListBean.OnlineRoomBean getRoom() {
        return room;
    }

    public Privilege getPrivileges() {
        return privileges;
    }
}
