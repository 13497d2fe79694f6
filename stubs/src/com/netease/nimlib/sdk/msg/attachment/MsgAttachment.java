// Stand-in for the NetEase IM SDK's MsgAttachment (the served 3.2.0 does not fit the calls).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /**
     * @param send true for the copy that goes to the server (local-only fields left out)
     */
    String toJson(boolean send);
}
