package com.netease.nim.uikit.business.session.fragment;

/**
 * 礼物信息(盲盒奖品、背包、聊天礼物行)
 */
public class GiftBean {
    private String name;
    private String icon;
    //价值(金币)
    private int value;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getValue() {
        return value;
    }
}
