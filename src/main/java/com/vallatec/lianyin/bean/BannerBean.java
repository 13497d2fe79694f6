/*
 * Read-only holder for one banner entry; the class never assigns its three strings, so each stays
 * null unless set reflectively.
 */
package com.vallatec.lianyin.bean;

/**
 * 首页轮播图：name 标题，picture 图片地址，url 点击打开的网页。
 */
public class BannerBean {

    private String name;
    private String picture;
    private String url;

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getUrl() {
        return url;
    }
}
