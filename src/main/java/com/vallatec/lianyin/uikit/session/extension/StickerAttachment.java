package com.vallatec.lianyin.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 贴图消息, built by parse for type "3" (Sticker). The payload is kept as received and packed back
 * unchanged.
 */
public class StickerAttachment extends CustomAttachment {

    private JSONObject data;

    StickerAttachment() {
        super(CustomAttachmentType.Sticker);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }

    @Override
    protected JSONObject packData() {
        return data;
    }
}
