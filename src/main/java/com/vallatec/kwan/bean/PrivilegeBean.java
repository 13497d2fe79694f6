/*
 * Describes one privilege the user owns. The nested PrivilegeInfoBean says what it is (type, name,
 * images, medal colour), and the outer fields say how long it lasts and whether it is in use.
 * chose is state on the client side: it reads false after parsing unless the JSON carries that
 * key, and setChose lets a list mark the entry picked. Every field has a setter, which fastjson
 * needs in order to fill them.
 */
package com.vallatec.kwan.bean;

/**
 * 用户拥有的一个特权。Read with Gson and with fastjson (the privilege notice), so the JSON fields
 * have setters.
 */
public class PrivilegeBean {

    private int id;
    /**
     * privilege is null when the JSON omits it; getPrivilege does not build a default, unlike the
     * getters in Privilege.
     */
    private PrivilegeInfoBean privilege;
    /**
     * days_expired and expired_at are stored as sent; nothing here derives one from the other or
     * from is_expired.
     */
    private int days_expired;//剩余天数
    private String expired_at;//到期时间
    private boolean is_expired;//是否过期
    private String medal_text;//勋章文字，没有设置为 ""
    private boolean chose;//是否正在使用，客户端状态

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PrivilegeInfoBean getPrivilege() {
        return privilege;
    }

    public void setPrivilege(PrivilegeInfoBean privilege) {
        this.privilege = privilege;
    }

    public int getDays_expired() {
        return days_expired;
    }

    public void setDays_expired(int days_expired) {
        this.days_expired = days_expired;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(String expired_at) {
        this.expired_at = expired_at;
    }

    public boolean is_expired() {
        return is_expired;
    }

    public void setIs_expired(boolean is_expired) {
        this.is_expired = is_expired;
    }

    public String getMedal_text() {
        // Returns "" for a missing medal text, so callers can test isEmpty() or put it straight
        // into a TextView without a null check; the field itself can still be null.
        return medal_text == null ? "" : medal_text;
    }

    public void setMedal_text(String medal_text) {
        this.medal_text = medal_text;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    /**
     * 特权本身。
     */
    public static class PrivilegeInfoBean {

        private String privilege_type;//frame 头像框 / medal 勋章 / inroom 进场特效
        private String privilege_name;
        private String image;
        private String image2;//勋章底图
        /**
         * medal_color is kept as the raw string, and turning it into a colour value is left to the
         * caller.
         */
        private String medal_color;//勋章字体颜色

        public String getPrivilege_type() {
            return privilege_type;
        }

        public void setPrivilege_type(String privilege_type) {
            this.privilege_type = privilege_type;
        }

        public String getPrivilege_name() {
            return privilege_name;
        }

        public void setPrivilege_name(String privilege_name) {
            this.privilege_name = privilege_name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage2() {
            return image2;
        }

        public void setImage2(String image2) {
            this.image2 = image2;
        }

        public String getMedal_color() {
            return medal_color;
        }

        public void setMedal_color(String medal_color) {
            this.medal_color = medal_color;
        }
    }
}
