/*
 * One speed-dating match: the matched user's profile together with the caller's remaining and
 * total match counts, which come along with every result. Fields are filled by deserialization and
 * read through getters only.
 */
package com.vallatec.kwan.bean;

import java.util.List;

//速配到的用户
public class SpeedDatingBean {

    private int left_times;//剩余速配次数
    private int total_times;//总次数
    private int user_id;
    /**
     * yunxin_id is a string account id kept apart from the numeric user_id; the two are not
     * interchangeable.
     */
    private String yunxin_id;
    private String name;
    private String avatar;
    private String gender;//M / F
    private String birthday;
    private String address;
    private List<String> tags;
    /**
     * media reuses VoiceListBean for images and video here, while SquareRecommentBean uses the
     * same type for voice and video.
     */
    private VoiceListBean media;//图片、视频

    public int getLeft_times() {
        return left_times;
    }

    public int getTotal_times() {
        return total_times;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getYunxin_id() {
        return yunxin_id;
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

    public String getAddress() {
        return address;
    }

    public List<String> getTags() {
        return tags;
    }

    public VoiceListBean getMedia() {
        return media;
    }
}
