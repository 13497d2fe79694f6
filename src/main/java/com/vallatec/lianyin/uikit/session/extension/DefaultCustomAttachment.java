package com.vallatec.lianyin.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Attachment for a type this app does not know. The payload is kept as received, so toJson sends
 * it on unchanged.
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private JSONObject data;

    DefaultCustomAttachment() {
        super(0);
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
