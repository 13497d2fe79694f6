/*
 * Mutable room row for the rankings with a getter and setter per field, so a property-based mapper
 * can fill it. owner is an int id, not a user object, and privileges uses the shared Privilege
 * type.
 */
package com.vallatec.lianyin.bean;

import com.vallatec.kwan.bean.Privilege;

/**
 * 房间榜单项的房间字段，fastjson 读取，所以带 setter。
 */
public class RoomRankItemBean {

    private int id;
    private String name;
    private String avatar;
    /**
     * Int owner value; 0 when absent.
     */
    private int owner;
    /**
     * Kept as a string, so leading zeros in the id survive.
     */
    private String cute_id;
    /**
     * Shared Privilege object; null when no privilege data is present.
     */
    private Privilege privileges;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public String getCute_id() {
        return cute_id;
    }

    public void setCute_id(String cute_id) {
        this.cute_id = cute_id;
    }

    public Privilege getPrivileges() {
        return privileges;
    }

    public void setPrivileges(Privilege privileges) {
        this.privileges = privileges;
    }
}
