/*
 * Read-only entry in the user's outfit list.
 */
package com.vallatec.lianyin.bean;

/**
 * 我的装扮列表项：is_on 为 1 表示正在佩戴，expired_at 为到期时间戳。
 */
public class MyDressListBean {

    private int id;
    private String name;
    private String image;
    /**
     * Int flag rather than a boolean, so any value other than the one meaning worn, including an
     * absent 0, reads as not worn.
     */
    private int is_on;
    /**
     * Expiry kept as a string, so it must be parsed before any time comparison.
     */
    private String expired_at;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getIs_on() {
        return is_on;
    }

    public String getExpired_at() {
        return expired_at;
    }
}
