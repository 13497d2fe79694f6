package com.vallatec.lianyin.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Attachment built by parse for type "1" (Guess). No view reads its fields, so the payload is kept
 * as received and packed back unchanged.
 */
public class GuessAttachment extends CustomAttachment {

    private JSONObject data;

    GuessAttachment() {
        super(CustomAttachmentType.Guess);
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
