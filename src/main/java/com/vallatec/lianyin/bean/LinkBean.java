/*
 * Upload record with setters but no getters, so its url and state are read only through
 * serialization or reflection.
 */
package com.vallatec.lianyin.bean;

/**
 * 发布动态时上传的图片：url 和状态。
 */
public class LinkBean {

    private String url;
    private String state;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setState(String state) {
        this.state = state;
    }
}
