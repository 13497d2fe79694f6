/*
 * Immutable description of one gift animation, built once through the constructor and only read
 * afterward.
 */
package com.vallatec.lianyin.bean;

/**
 * 一次送礼动画：礼物、数量，以及飞向麦位的目标坐标（GiftView 把 height 当 x、width 当 y 用）；
 * svfaUrl 是礼物自身没有动画地址时播放的 svga 文件。
 */
public class GiftAnimBean {

    private GiftBean giftBean;
    private int num;
    private int width;
    private int height;
    private String svfaUrl;

    /**
     * Stores every argument as given, with no validation or swapping; how width and height map
     * onto screen axes is left to whoever reads them.
     */
    public GiftAnimBean(GiftBean giftBean, int num, int width, int height, String svfaUrl) {
        this.giftBean = giftBean;
        this.num = num;
        this.width = width;
        this.height = height;
        this.svfaUrl = svfaUrl;
    }

    public GiftBean getGiftBean() {
        return giftBean;
    }

    public int getNum() {
        return num;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getSvfaUrl() {
        return svfaUrl;
    }
}
