/*
 * Carries a MessageGiftBean as a custom attachment of type Gift. parseData turns the fastjson
 * object into a string and builds the bean with Gson, and packData serialises the bean with Gson
 * and parses it back with fastjson, so the field names must match under both libraries.
 */
package com.netease.nim.uikit.business.session.activity;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.Serializable;

public class MessageGiftAttachment extends CustomAttachment implements Serializable {
    private MessageGiftBean info;

    public MessageGiftAttachment() {
        super(CustomAttachmentType.Gift);
    }
    public MessageGiftBean getInfo() {
        return info;
    }

    public void setInfo(MessageGiftBean info) {
        this.info = info;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Replaces info entirely, so fields missing from data end up at Gson defaults.
        info=new Gson().fromJson(data.toJSONString(),MessageGiftBean.class);
    }

    @Override
    protected JSONObject packData() {
        String jsonStr = new Gson().toJson(info);
        return JSONObject.parseObject(jsonStr);
    }
}
