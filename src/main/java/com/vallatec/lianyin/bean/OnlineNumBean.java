/*
 * Mutable row for the room's online member list. The constructor takes id, avatar, name, sex and
 * mute state; setters then add mic, owner, level, birthday, role and medal details. Id, avatar,
 * name and mute state have no setters, so changing them needs a new row, and role starts as an
 * empty string rather than null.
 */
package com.vallatec.lianyin.bean;

/**
 * 房间在线成员列表的一行，由聊天室成员信息和其扩展字段拼成。
 * role 为 owner、manager 或空串（游客），默认空串。
 */
public class OnlineNumBean {

    private String userId;
    private String imgUrl;
    private String name;
    /**
     * Has a setter as well as a constructor argument, so a later setSex overrides the constructed
     * value.
     */
    private String sex;
    /**
     * Set only in the constructor; with no setter, a mute change needs a fresh row.
     */
    private boolean tempMuted;
    private boolean mic;
    private boolean owner;
    //财富等级
    private String level;
    private String birthday;
    /**
     * Starts as an empty string so getRole returns non-null until setRole runs; setRole(null)
     * would replace it with null.
     */
    private String role = "";
    //勋章或头像框图片、勋章名称和颜色
    private String privilege_img;
    private String privilege_name;
    private String medal_color;

    public OnlineNumBean(String userId, String imgUrl, String name, String sex, boolean tempMuted) {
        this.userId = userId;
        this.imgUrl = imgUrl;
        this.name = name;
        this.sex = sex;
        this.tempMuted = tempMuted;
    }

    public String getUserId() {
        return userId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public boolean isTempMuted() {
        return tempMuted;
    }

    public boolean isMic() {
        return mic;
    }

    public void setMic(boolean mic) {
        this.mic = mic;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPrivilege_img() {
        return privilege_img;
    }

    public void setPrivilege_img(String privilege_img) {
        this.privilege_img = privilege_img;
    }

    public void setPrivilege_name(String privilege_name) {
        this.privilege_name = privilege_name;
    }

    public void setMedal_color(String medal_color) {
        this.medal_color = medal_color;
    }
}
