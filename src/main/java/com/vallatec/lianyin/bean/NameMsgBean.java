/*
 * Immutable chat-room notice line whose name, message, user id and follow flag are fixed at
 * construction.
 */
package com.vallatec.lianyin.bean;

/**
 * 聊天室通知在公屏上的一行：name 为显示的昵称，msg 为后面的文字，userId 为点击昵称时打开的用户。
 * isFollow 只在进房通知时为 true。
 */
public class NameMsgBean {

    private String name;
    private String msg;
    private String userId;
    /**
     * No getter exists, so this flag is stored but cannot be read through the class's methods.
     */
    private boolean isFollow;

    public NameMsgBean(String name, String msg, String userId, boolean isFollow) {
        this.name = name;
        this.msg = msg;
        this.userId = userId;
        this.isFollow = isFollow;
    }

    public String getName() {
        return name;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserId() {
        return userId;
    }
}
