/*
 * Attachment of kind MsgText (9). CustomAttachParser uses it for type "9" and for the word types
 * "buy_call", "box", "super_box" and "lucky". It keeps the envelope id and raw string. parseData
 * takes a SmashMsgBean from "msg", the "target" array inside "msg", the type word, and a
 * CustomLuckyBean from the object stored under that type word. packData returns the same data
 * object that parseData received.
 */
package com.vallatec.lianyin.uikit.session.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallatec.lianyin.bean.CustomLuckyBean;
import com.vallatec.lianyin.bean.SmashMsgBean;
import com.google.gson.Gson;

public class MsgTextAttachment extends CustomAttachment {

    private SmashMsgBean smashMsgBean;

    private String id;
    private String attach;
    private JSONObject mData;
    private JSONArray target;
    private String msgType;

    public JSONObject getmData() {
        return mData;
    }

    public void setmData(JSONObject mData) {
        this.mData = mData;
    }

    public JSONArray getTarget() {
        return target;
    }

    public void setTarget(JSONArray target) {
        this.target = target;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    private CustomLuckyBean customLuckyBean;

    MsgTextAttachment() {
        super(CustomAttachmentType.MsgText);
    }

    public MsgTextAttachment(String id, String attach) {
        super(CustomAttachmentType.MsgText);
        this.id = id;
        this.attach = attach;
    }

    @Override
    protected void parseData(JSONObject data) {

        // All steps share one try block. An exception prints its stack trace and leaves every
        // field after the failing step unset.
        try {
            smashMsgBean = new Gson().fromJson(data.getString("msg"), SmashMsgBean.class);
            mData = data;
            if (data.containsKey("msg")) {
                target = data.getJSONObject("msg").getJSONArray("target");
            }
            if (data.containsKey("type")) {
                msgType = data.getString("type");
            }
            // Example: for {"type":"lucky","lucky":{...}}, msgType is "lucky", so the bean is read
            // from the "lucky" object and then tagged with that type.
            customLuckyBean = JSONObject.toJavaObject(data.getJSONObject(msgType), CustomLuckyBean.class);
            customLuckyBean.setType(msgType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject packData() {
        return mData;
    }

    public SmashMsgBean getSmashMsgBean() {
        return smashMsgBean;
    }

    public String getId() {
        return id;
    }

    public String getAttach() {
        return attach;
    }

    public CustomLuckyBean getCustomLuckyBean() {
        return customLuckyBean;
    }
}
