package com.vallatec.lianyin.activity.home.message.message;

/**
 * 消息列表条目的基类。type 决定 MessageAdapter 使用的行布局：12 聊天会话，13 系统消息，14 小助手。
 */
public class MessageBaseBean {
    private int type;

    public MessageBaseBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
