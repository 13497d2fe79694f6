/*
 * Base for custom IM attachments: subclasses fill a data object and parse it back, while toJson
 * wraps that object with the type through CustomAttachParser.packData.
 */
package com.vallatec.lianyin.bean.IMBean;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * CustomAttachParser 构造的自定义附件的基类：发送时写成 {"type": type, "data": packData()}。
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected String type;

    public CustomAttachment(String type) {
        this.type = type;
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored; the output is the same whichever value is passed.
        return CustomAttachParser.packData(type, packData());
    }

    public abstract void parse(JsonObject data);

    protected abstract JsonObject packData();
}
