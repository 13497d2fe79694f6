package com.netease.nim.uikit.business.session.activity;

/**
 * 礼物信息，由 Gson 从礼物消息的 "gift" 字段读出
 */
public class GiftBean {
    private String name;
    private String icon;
    //礼物动画地址(svga)
    private String url;
    //动画类型: svga / frame
    private String animate_type;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getAnimate_type() {
        return animate_type;
    }
}
