/*
 * Immutable notice whose title and content are set once in the constructor; neither is checked for
 * null or empty.
 */
package com.vallatec.lianyin.bean;

/**
 * 房间公告：标题和内容。
 */
public class RoomNoticeBean {

    private String title;
    private String content;

    public RoomNoticeBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
