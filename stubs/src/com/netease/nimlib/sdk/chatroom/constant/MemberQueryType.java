// Stand-in for the NetEase IM SDK's chat-room MemberQueryType (the served 3.2.0 does not fit the calls).
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    // 在线的固定成员（创建者、管理员），按 updateTime 倒序
    ONLINE_NORMAL,
    // 在线游客，按 enterTime 倒序
    GUEST
}
