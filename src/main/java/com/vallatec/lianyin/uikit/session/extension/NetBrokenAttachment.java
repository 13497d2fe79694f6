/*
 * Network-broken notice of kind NetBroken (8). It keeps a raw string in msg and a TipBean parsed
 * from that string by Gson. packData builds a new object each time and writes msg into it under a
 * "msg" key.
 */
package com.vallatec.lianyin.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.lianyin.bean.TipBean;
import com.google.gson.Gson;

public class NetBrokenAttachment extends CustomAttachment {

    private String msg;
    private TipBean tipBean;

    /**
     * With this form parseData fills both msg and tipBean.
     */
    NetBrokenAttachment() {
        super(CustomAttachmentType.NetBroken);
    }

    /**
     * Here the whole given string, not a nested field, is read as the TipBean.
     */
    public NetBrokenAttachment(String json) {
        super(CustomAttachmentType.NetBroken);
        msg = json;
        tipBean = new Gson().fromJson(json, TipBean.class);
    }

    @Override
    protected void parseData(JSONObject data) {
        msg = data.getString("msg");
        tipBean = new Gson().fromJson(data.getString("msg"), TipBean.class);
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
