/*
 * Voice attachment that round-trips a VoiceInfo bean through Gson text in parseData and packData.
 * It passes Voice (12) to its superclass, but getType returns this class's own type field instead.
 * In this class, that field is set only by setType.
 */
package com.vallatec.lianyin.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.lianyin.bean.VoiceInfo;
import com.google.gson.Gson;

import java.io.Serializable;

public class VoiceAttachment extends CustomAttachment implements Serializable {

    private VoiceInfo info;

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;

    public VoiceAttachment() {
        super(CustomAttachmentType.Voice);
    }


    public VoiceInfo getInfo() {
        return info;
    }

    public void setInfo(VoiceInfo info) {
        this.info = info;
    }

    @Override
    protected void parseData(JSONObject data) {
        info = new Gson().fromJson(data.toJSONString(), VoiceInfo.class);
    }

    @Override
    protected JSONObject packData() {
        String json = new Gson().toJson(info);
        return JSONObject.parseObject(json);
    }
}
