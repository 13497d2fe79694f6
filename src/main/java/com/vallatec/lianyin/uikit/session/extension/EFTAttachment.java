/*
 * Red packet attachment of kind CustomRedMsg (11) that converts between the fastjson data object
 * and an EFTRedPacketInfo bean through Gson. parseData reserialises data to text for Gson.
 * packData goes the other way: it turns the bean into Gson text and reparses that text with
 * fastjson.
 */
package com.vallatec.lianyin.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.lianyin.bean.EFTRedPacketInfo;
import com.google.gson.Gson;

import java.io.Serializable;

public class EFTAttachment extends CustomAttachment implements Serializable {

    private EFTRedPacketInfo info;

    public EFTAttachment() {
        super(CustomAttachmentType.CustomRedMsg);
    }


    public EFTRedPacketInfo getInfo() {
        return info;
    }

    public void setInfo(EFTRedPacketInfo info) {
        this.info = info;
    }

    @Override
    protected void parseData(JSONObject data) {
        info = new Gson().fromJson(data.toJSONString(), EFTRedPacketInfo.class);
    }

    @Override
    protected JSONObject packData() {
        String json = new Gson().toJson(info);
        return JSONObject.parseObject(json);
    }
}
