/*
 * Turntable attachment. CustomAttachParser builds it for type "turntable" with the envelope's
 * type, id and raw string, then gives it the object under "turntable". parseData maps that object
 * to a TurntableBean with Gson. The kind passed to the superclass is Gifts (5).
 */
package com.vallatec.lianyin.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.lianyin.bean.TurntableBean;
import com.google.gson.Gson;

public class TurntableAttachment extends CustomAttachment {
    private String type;
    private String id;
    private String attach;

    private TurntableBean turntableBean;

    public TurntableAttachment() {
        super(CustomAttachmentType.Gifts);
    }

    TurntableAttachment(String type, String id, String attach) {
        super(CustomAttachmentType.Gifts);
        this.type = type;
        this.attach = attach;
        this.id = id;
    }

    @Override
    protected void parseData(JSONObject data) {
        turntableBean = new Gson().fromJson(data.toJSONString(), TurntableBean.class);
    }

    @Override
    protected JSONObject packData() {
        // Re-parses the raw attach string, so the envelope is sent back as received. With the
        // no-arg constructor attach is null, so the envelope is rebuilt from the parsed bean.
        if (attach == null && turntableBean != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "turntable");
            // Example: on a no-arg instance given a bean through setTurntableBean, packData yields
            // {"type":"turntable","turntable":{...bean fields}}. That is the shape
            // CustomAttachParser reads for this type.
            jsonObject.put("turntable", JSONObject.parseObject(new Gson().toJson(turntableBean)));
            return jsonObject;
        }
        JSONObject jsonObject = JSONObject.parseObject(attach);
        return jsonObject;
    }

    public String getId() {
        return id;
    }

    public TurntableBean getTurntableBean() {
        return turntableBean;
    }

    public void setTurntableBean(TurntableBean turntableBean) {
        this.turntableBean = turntableBean;
    }

    public String getAttach() {
        return attach;
    }


}
