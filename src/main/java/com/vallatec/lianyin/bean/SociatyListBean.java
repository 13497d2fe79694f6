/*
 * Carries one row shared by two lists: a family with its logo, brief, member count, family value
 * and manager list, or a user with name, avatar url, sex, wealth and charm. Fields a response
 * leaves out keep their Java defaults (0, null, false). Every field is read through a getter only,
 * except send, which callers can flip once an invitation goes out. The nested ShaikhBean tells
 * which listed manager is the head.
 */
package com.vallatec.lianyin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 公会（family/*）：既用作公会详情，也用作搜索到的可邀请用户（此时 id 为用户 id，send 表示还未邀请）。
 * 经 Intent 传递，所以可序列化。
 */
public class SociatyListBean implements Serializable {

    private int id;
    private String name;
    private String logo;
    //简介
    private String brief;
    //成员数
    private int count;
    private int family_value;
    private List<ShaikhBean> shaikh;
    //用户字段
    private int user_id;
    private String user_name;
    private String url;
    private String sex;
    private int wealth;
    private int charm;
    private int charm_value;
    private boolean send;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getBrief() {
        return brief;
    }

    public int getCount() {
        return count;
    }

    public int getFamily_value() {
        return family_value;
    }

    public List<ShaikhBean> getShaikh() {
        return shaikh;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUrl() {
        return url;
    }

    public String getSex() {
        return sex;
    }

    public int getWealth() {
        return wealth;
    }

    public int getCharm() {
        return charm;
    }

    public int getCharm_value() {
        return charm_value;
    }

    public boolean isSend() {
        return send;
    }

    /**
     * The only setter in the class, so send is the one field that changes after the bean is
     * filled.
     */
    public void setSend(boolean send) {
        this.send = send;
    }

    /**
     * 公会管理成员：shaikh 为 true 的是会长。
     */
    public static class ShaikhBean implements Serializable {

        /**
         * Set per manager entry, so code looking for the head has to check this flag on each entry
         * of the list.
         */
        private boolean shaikh;
        private int user_id;

        public boolean isShaikh() {
            return shaikh;
        }

        public int getUser_id() {
            return user_id;
        }
    }
}
