/*
 * Read-only applicant or member row.
 */
package com.vallatec.lianyin.bean;

/**
 * 公会申请/成员列表项：state 为 yes 已同意，refuse 已拒绝。
 */
public class SociatyApplyListBean {

    /**
     * Row id, distinct from user_id below, which identifies the user.
     */
    private int id;
    private int user_id;
    private String name;
    private String url;
    private String sex;
    /**
     * wealth and charm are plain ints, 0 when absent.
     */
    private int wealth;
    private int charm;
    /**
     * State as a raw string; any value other than yes or refuse, null included, means neither
     * agreed nor refused.
     */
    private String state;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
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

    public String getState() {
        return state;
    }
}
