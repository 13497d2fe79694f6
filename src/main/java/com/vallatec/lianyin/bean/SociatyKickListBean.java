/*
 * Holds one member entry as plain data, with a getter and setter per field and no logic. Nothing
 * is validated or defaulted, so an unset int reads 0, an unset flag reads false and an unset
 * String reads null. It implements Serializable, so an instance can be written with Java object
 * serialization.
 */
package com.vallatec.lianyin.bean;

import java.io.Serializable;

public class SociatyKickListBean implements Serializable {

    private String sex;
    private int wealth;
    private int charm;
    private boolean isAdmin;
    private boolean isShaikh;
    private boolean isOwner;
    /**
     * user_id is an int here, but SociatyMembersListBean keeps its user_id as a String, so moving
     * an id between the two beans needs a conversion.
     */
    private int user_id;
    private String name;
    private String url;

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

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public boolean isShaikh() {
        return isShaikh;
    }

    public void setShaikh(boolean shaikh) {
        isShaikh = shaikh;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
