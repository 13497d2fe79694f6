/*
 * Tip attachment of kind Tips (7) that holds a raw string in msg and a TipBean read from it by
 * Gson. The public constructor parses the whole given string. CustomAttachParser uses the
 * package-private constructor and relies on parseData. packData writes msg back under "msg", the
 * key parseData reads.
 */
package com.vallatec.lianyin.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.lianyin.bean.TipBean;
import com.google.gson.Gson;

public class TipAttachment extends CustomAttachment {

    private String msg;
    private TipBean tipBean;

    TipAttachment() {
        super(CustomAttachmentType.Tips);
    }

    public TipAttachment(String json) {
        super(CustomAttachmentType.Tips);
        msg = json;
        tipBean = new Gson().fromJson(json, TipBean.class);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Here TipBean comes from the nested "msg" string, which is also kept as msg.
        msg = data.getString("msg");
        tipBean = new Gson().fromJson(msg, TipBean.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        return data;
    }

    public TipBean getTipBean() {
        return tipBean;
    }

    public String getMsg() {
        return msg;
    }
}
