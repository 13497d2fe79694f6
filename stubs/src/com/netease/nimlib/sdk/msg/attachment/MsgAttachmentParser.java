// Stand-in for the NetEase IM SDK's MsgAttachmentParser (the served 3.2.0 does not fit the calls): turns the attachment
// JSON of an incoming custom message back into an attachment (registered with MsgService.registerCustomAttachmentParser).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
