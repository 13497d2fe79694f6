/*
 * Parses a MsgText custom attachment payload into a SmashMsgBean, a target array, a type string
 * and a CustomLuckyBean. The raw payload is kept in mData and returned unchanged by packData, so
 * re-sending preserves fields this class does not read.
 */
package com.netease.nim.uikit.business.session.activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

public class MsgTextAttachment extends CustomAttachment {

    private SmashMsgBean smashMsgBean;

    private String id;

    private String attach;

    private CustomLuckyBean customLuckyBean;

    private JSONArray target;
    private String msgType;
    private JSONObject mData;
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

    /**
     * id and attach are set only by the two-argument constructor. parseData and packData never
     * touch them.
     */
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
        // The steps run in order inside one try. If the Gson parse of "msg" throws, mData stays
        // unset and packData returns it as it is.
        try {
            smashMsgBean = new Gson().fromJson(data.getString("msg"), SmashMsgBean.class);
            mData = data;
            if (data.containsKey("msg")){
                target = data.getJSONObject("msg").getJSONArray("target");
            }
            if (data.containsKey("type")){
                msgType = data.getString("type");
            }
            // msgType must be read first because the lucky data sits under a key named by the
            // type, and the parsed bean is then tagged with that type.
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
