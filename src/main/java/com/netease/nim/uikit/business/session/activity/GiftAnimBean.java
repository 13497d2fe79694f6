package com.netease.nim.uikit.business.session.activity;

import com.vallatec.lianyin.bean.GiftBean;

/**
 * One gift animation to play: the gift, how many were sent and the svga address used when the
 * gift itself has no url.
 */
public class GiftAnimBean {
    private GiftBean giftBean;
    private int num;
    private String svfaUrl;

    public GiftBean getGiftBean() {
        return giftBean;
    }

    public int getNum() {
        return num;
    }

    public String getSvfaUrl() {
        return svfaUrl;
    }
}
