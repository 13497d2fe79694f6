// Stand-in for the NetEase IM SDK's StatusCode (the served 3.2.0 does not fit the calls): online states of the IM link
// and of chat rooms.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    NET_BROKEN,
    CONNECTING,
    LOGINING,
    LOGINED,
    // 被其他端踢下线，不会自动重连
    KICKOUT;

    /**
     * True for states the SDK does not recover from by itself; the user has to log in again.
     */
    public boolean wontAutoLogin() {
        return this == KICKOUT;
    }
}
