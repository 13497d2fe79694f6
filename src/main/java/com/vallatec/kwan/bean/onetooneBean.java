/*
 * An immutable event carrying a call type and a conversation id; both are set only through the
 * constructor and read back with getters.
 */
package com.vallatec.kwan.bean;

/**
 * RxBus 事件：从聊天消息里再次发起一对一通话。type 8 视频，9 语音；id 是会话 id（对方账号）。
 */
public class onetooneBean {

    private int type;
    private String id;

    public onetooneBean(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
