// Stand-in for the NetEase IM SDK's MsgStatusEnum (the served 3.2.0 does not fit the calls): send state of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending,
    success,
    fail
}
