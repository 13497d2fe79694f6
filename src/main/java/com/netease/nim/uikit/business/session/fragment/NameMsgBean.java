package com.netease.nim.uikit.business.session.fragment;

/**
 * 禁言/评论类提示: 用户名、用户 id 和提示文字
 */
public class NameMsgBean {
    private String name;
    private String userId;
    private String msg;

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getMsg() {
        return msg;
    }
}
