/*
 * Carries a MessageGiftBean under kind Guess (1), converting it to and from the data object
 * through a Gson text round trip. For type "1", CustomAttachParser builds GuessAttachment, not
 * this class.
 */
package com.vallatec.lianyin.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.lianyin.bean.MessageGiftBean;
import com.google.gson.Gson;

public class MessageGiftAttachment2 extends CustomAttachment {


    private MessageGiftBean info;

    public MessageGiftAttachment2() {
        super(CustomAttachmentType.Guess);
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
