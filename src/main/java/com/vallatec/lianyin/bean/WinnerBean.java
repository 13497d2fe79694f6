/*
 * Read-only avatar string, filled only by deserialization.
 */
package com.vallatec.lianyin.bean;

/**
 * 抢凳子（转盘）游戏的胜者，只用到头像。
 */
public class WinnerBean {

    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
