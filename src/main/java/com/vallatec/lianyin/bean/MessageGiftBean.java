/*
 * Read-only gift summary for a private message; number is an int that reads 0 if missing.
 */
package com.vallatec.lianyin.bean;

/**
 * 私聊礼物消息里的礼物：图标地址、名称、数量。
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
