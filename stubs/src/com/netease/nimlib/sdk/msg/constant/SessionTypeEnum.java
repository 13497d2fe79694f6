// Stand-in for the NetEase IM SDK's SessionTypeEnum (the served 3.2.0 does not fit the calls).
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P,
    ChatRoom
}
