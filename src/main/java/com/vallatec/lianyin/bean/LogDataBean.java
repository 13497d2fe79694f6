/*
 * Read-only elimination record with its own nested user type holding just an id and an avatar.
 */
package com.vallatec.lianyin.bean;

/**
 * 抢凳子本轮出局记录：出局用户、复活所需金币、剩余复活次数和出局时间。
 */
public class LogDataBean {

    private UserBean user;
    /**
     * Int coin cost; reads 0 if the payload omits it.
     */
    private int reborn_amount;
    /**
     * Int counter; 0 when absent.
     */
    private int blood;
    private String create_time;

    public UserBean getUser() {
        return user;
    }

    public int getReborn_amount() {
        return reborn_amount;
    }

    public int getBlood() {
        return blood;
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * Same shape as ChairsBean.UserBean but a distinct type, so the two are not interchangeable.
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
