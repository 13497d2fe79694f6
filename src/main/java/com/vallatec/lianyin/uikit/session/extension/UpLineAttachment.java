/*
 * Attachment of kind UpLine (10), used for type "room_lineup". The constructor keeps the raw
 * envelope as msg and does not store its first argument. parseData maps the "room_lineup" object
 * straight to an UpLineBean with fastjson. packData wraps msg under "msg".
 */
package com.vallatec.lianyin.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.lianyin.bean.UpLineBean;

public class UpLineAttachment extends CustomAttachment {

    private String msg;

    private UpLineBean upLineBean;

    public UpLineAttachment(String s, String json) {
        super(CustomAttachmentType.UpLine);
        msg = json;

    }

    @Override
    protected void parseData(JSONObject data) {
        upLineBean = data.toJavaObject(UpLineBean.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public UpLineBean getUpLineBean() {
        return upLineBean;
    }
}
