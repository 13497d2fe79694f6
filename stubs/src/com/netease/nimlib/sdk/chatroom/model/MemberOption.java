// Stand-in for the NetEase IM SDK's chat-room MemberOption (the served 3.2.0 does not fit the calls): names the member
// an operation applies to.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class MemberOption implements Serializable {

    private final String roomId;
    private final String account;

    public MemberOption(String roomId, String account) {
        this.roomId = roomId;
        this.account = account;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getAccount() {
        return account;
    }
}
