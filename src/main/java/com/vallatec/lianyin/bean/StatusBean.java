/*
 * Stores a status code and its text as given to the constructor; neither field has a getter here.
 */
package com.vallatec.lianyin.bean;

/**
 * 由 "状态码:内容" 形式的字符串拆出的状态。
 */
public class StatusBean {

    private String content;
    private int status;

    public StatusBean(String content, int status) {
        this.content = content;
        this.status = status;
    }
}
