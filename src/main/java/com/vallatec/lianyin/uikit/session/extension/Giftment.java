/*
 * Attachment of kind Gift (13) whose payload is a MessageGiftBean. parseData builds the bean with
 * Gson from the data object's JSON text. packData turns the bean back into a fastjson object by
 * serialising it and reparsing the result.
 */
package com.vallatec.lianyin.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.lianyin.bean.MessageGiftBean;
import com.google.gson.Gson;

import java.io.Serializable;

public class Giftment extends CustomAttachment implements Serializable {

    private MessageGiftBean info;

    public Giftment() {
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
        info = new Gson().fromJson(data.toJSONString(), MessageGiftBean.class);
    }

    @Override
    protected JSONObject packData() {
        String json = new Gson().toJson(info);
        return JSONObject.parseObject(json);
    }
}
