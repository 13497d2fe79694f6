/*
 * Chair entry pairing an occupant with a status flag; only status is mutable, so a chair can be
 * marked out without rebuilding it.
 */
package com.vallatec.lianyin.bean;

/**
 * 抢凳子的一把椅子：坐着的用户，status 为 true 表示仍在局中。
 */
public class ChairsBean {

    private UserBean user;
    private boolean status;

    public UserBean getUser() {
        return user;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Nested user with only id and avatar, a separate type from the shared kwan UserBean.
     */
    public static class UserBean {

        private int id;
        private String avatar;

        public int getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
