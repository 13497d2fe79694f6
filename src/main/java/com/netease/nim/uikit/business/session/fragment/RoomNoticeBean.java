package com.netease.nim.uikit.business.session.fragment;

/**
 * 房间公告: 标题和内容
 */
public class RoomNoticeBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
