/*
 * PK mode attachment. CustomAttachParser builds it for type "pk_mode" with the envelope's type, id
 * and raw string, then gives it the object under "pk_mode". parseData maps that object to a
 * RoomPkBean through Gson. packData does not serialise the bean; it reparses the raw string, so
 * the envelope goes out as received. roomPkGiftBean is filled only through its setter. The kind
 * passed up is Gifts (5), as in GiftAttachment and TurntableAttachment.
 */
package com.vallatec.lianyin.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.lianyin.bean.RoomPkBean;
import com.vallatec.lianyin.bean.RoomPkGiftBean;
import com.google.gson.Gson;

public class RoomPkAttachment extends CustomAttachment {

    private String type;
    private String id;
    private String attach;
    private RoomPkBean roomPkBean;
    private RoomPkGiftBean roomPkGiftBean;

    public RoomPkGiftBean getRoomPkGiftBean() {
        return roomPkGiftBean;
    }

    public void setRoomPkGiftBean(RoomPkGiftBean roomPkGiftBean) {
        this.roomPkGiftBean = roomPkGiftBean;
    }

    public RoomPkBean getRoomPkBean() {
        return roomPkBean;
    }

    public void setRoomPkBean(RoomPkBean roomPkBean) {
        this.roomPkBean = roomPkBean;
    }

    public RoomPkAttachment() {
        super(CustomAttachmentType.Gifts);

    }

    RoomPkAttachment(String type, String id, String attach) {
        super(CustomAttachmentType.Gifts);
        this.type = type;
        this.attach = attach;
        this.id = id;
    }

    @Override
    protected void parseData(JSONObject data) {
        roomPkBean = new Gson().fromJson(data.toJSONString(), RoomPkBean.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = JSONObject.parseObject(attach);
        return jsonObject;
    }

    public String getId() {
        return id;
    }

    public String getAttach() {
        return attach;
    }


}
