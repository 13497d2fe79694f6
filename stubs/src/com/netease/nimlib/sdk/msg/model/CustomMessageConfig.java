// Stand-in for the NetEase IM SDK's CustomMessageConfig (the served 3.2.0 does not fit the calls). enableUnreadCount
// decides whether an incoming message raises the conversation's unread count; push is not modelled.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enablePush = true;
    public boolean enableUnreadCount = true;
}
