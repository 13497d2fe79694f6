/*
 * A mutable pinned row: MessageNewFragment overwrites msg on every database emission, sets
 * show_red_point from the unread preference, and then notifies the adapter.
 */
package com.vallatec.lianyin.activity.home.message.message;

/**
 * 置顶条目：13 系统消息，14 小助手。msg 是最后一条消息的内容，show_red_point 控制红点。
 */
public class SystemMessageBean extends MessageBaseBean {
    private String msg;
    private boolean show_red_point;

    public SystemMessageBean(int type) {
        super(type);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isShow_red_point() {
        return show_red_point;
    }

    public void setShow_red_point(boolean show_red_point) {
        this.show_red_point = show_red_point;
    }
}
