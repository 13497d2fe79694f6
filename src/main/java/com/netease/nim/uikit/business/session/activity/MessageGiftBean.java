/*
 * Holds a gift message's image url, gift name and count; with no setters or constructor, only a
 * reflection-based reader fills these fields.
 */
package com.netease.nim.uikit.business.session.activity;

/**
 * 私聊礼物消息内容，由 Gson 读写
 */
public class MessageGiftBean {
    private String url;
    private String giftName;
    private int number;

    public String getUrl() {
        return url;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getNumber() {
        return number;
    }
}
