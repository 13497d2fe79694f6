/*
 * Holds one member entry with profile numbers, role flags, a Privilege object and online-room
 * details, exposed only through getters and setters that store and return values unchanged.
 * Because it implements Serializable, an instance can be written with Java object serialization.
 * That write succeeds only if the Privilege and OnlineRoomBean it holds are themselves
 * serializable or null.
 */
package com.vallatec.lianyin.bean;

import com.vallatec.kwan.bean.FriendListBean;
import com.vallatec.kwan.bean.Privilege;

import java.io.Serializable;

public class SociatyMembersListBean implements Serializable {

    private String sex;
    private int wealth;
    private int charm;
    private boolean isAdmin;
    private boolean isShaikh;
    /**
     * Kept as a String, unlike the int user_id of SociatyKickListBean, so comparing it with a
     * numeric id needs parsing first.
     */
    private String user_id;
    private String name;
    private String url;
 /*
     * 魅力值
     * */

    private int charm_value;

    /**
     * As with the other flags, the accessors are isOwner and setOwner, which name the JavaBeans
     * property owner while the field itself is isOwner.
     */
    private boolean isOwner;
    private Privilege privileges;    //特权表
    private FriendListBean.OnlineRoomBean online_room;    //在线房间信息

    public Privilege getPrivileges() {
        return privileges;
    }

    public void setPrivileges(Privilege privileges) {
        this.privileges = privileges;
    }

    public FriendListBean.OnlineRoomBean getOnline_room() {
        return online_room;
    }

    public void setOnline_room(FriendListBean.OnlineRoomBean online_room) {
        this.online_room = online_room;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public int getCharm_value() {
        return charm_value;
    }

    public void setCharm_value(int charm_value) {
        this.charm_value = charm_value;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getWealth() {
        return wealth;
    }

    public void setWealth(int wealth) {
        this.wealth = wealth;
    }

    public int getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public boolean isShaikh() {
        return isShaikh;
    }

    public void setShaikh(boolean shaikh) {
        isShaikh = shaikh;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
