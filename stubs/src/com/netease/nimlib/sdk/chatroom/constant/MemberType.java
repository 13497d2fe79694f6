// Stand-in for the NetEase IM SDK's chat-room MemberType (the served 3.2.0 does not fit the calls): the SDK's values.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    GUEST(-1),
    NORMAL(0),
    CREATOR(1),
    ADMIN(2);

    private final int value;

    MemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
