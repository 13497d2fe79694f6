/*
 * Represents one user in a room: profile fields, mic position, battery display, whitelist and
 * auditee flags, a trevi show flag, privileges and a chosen flag. Its only constructor takes an id
 * and an avatar, so the class has no no-argument constructor. getPrivileges creates and keeps a
 * default Privilege, while the other getters return their fields as stored.
 */
package com.vallatec.lianyin.bean;

import com.vallatec.kwan.bean.Privilege;

import java.io.Serializable;

public class RoomUser implements Serializable {

    private int id;
    private String name;
    private String birthday;
    private String gender;
    private String avatar;
    private String signature;
    /**
     * Defaults to 0, outside the 1-8 range noted here, until set.
     */
    private int position;//1-8麦上面的位置
    private ShowBatteryBean show_battery;
    private boolean white_user_status = false;//是否为白名单用户

    private boolean is_auditee;
    private RoomUser.treviBean trevi;
    private Privilege privileges;

    public boolean isChose() {
        return isChose;
    }

    public void setChose(boolean chose) {
        isChose = chose;
    }

    /**
     * Starts false and is read and written only through isChose and setChose.
     */
    private boolean isChose = false;


    /**
     * Sets only id and avatar; every other field keeps its default, so getters such as getName and
     * getGender return null.
     */
    public RoomUser(int id, String avatar) {
        this.id = id;
        this.avatar = avatar;
    }

    public boolean isWhite_user_status() {
        return white_user_status;
    }

    public void setWhite_user_status(boolean white_user_status) {
        this.white_user_status = white_user_status;
    }

    public boolean isIs_auditee() {
        return is_auditee;
    }

    public void setIs_auditee(boolean is_auditee) {
        this.is_auditee = is_auditee;
    }

    public RoomUser.treviBean getTrevi() {
        return trevi;
    }

    public void setTrevi(RoomUser.treviBean trevi) {
        this.trevi = trevi;
    }


    public Privilege getPrivileges() {
        // Creates and stores a new Privilege on first read, so the same instance comes back on
        // later calls.
        if (privileges == null) {
            privileges = new Privilege();
        }
        return privileges;
    }

    public void setPrivileges(Privilege privileges) {
        this.privileges = privileges;
    }

    /**
     * As a non-static inner class, each treviBean holds a hidden reference to its enclosing
     * RoomUser, so serializing a treviBean also serializes that RoomUser.
     */
    public class treviBean implements Serializable{
        boolean show;

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * These String getters return the stored value, so null passes through unchanged.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ShowBatteryBean getShow_battery() {
        return show_battery;
    }

    public void setShow_battery(ShowBatteryBean show_battery) {
        this.show_battery = show_battery;
    }
}
