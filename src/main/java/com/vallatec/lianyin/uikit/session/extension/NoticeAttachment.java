/*
 * Room notice attachment of kind Notice (6), whose RoomNoticeBean is derived from msg by
 * RoomNoticeUtils. CustomAttachParser uses the package-private constructor, so parseData fills
 * both fields. packData wraps msg under "msg", the key parseData reads, so packing and then
 * parsing yields the same msg.
 */
package com.vallatec.lianyin.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.lianyin.bean.RoomNoticeBean;
import com.vallatec.lianyin.utils.RoomNoticeUtils;

/**
 * Room notice. parseData reads the bean from the nested "msg" string. msg is set by the
 * string constructor and by parseData.
 */
public class NoticeAttachment extends CustomAttachment {

    private String msg;
    private RoomNoticeBean roomNoticeBean;

    NoticeAttachment() {
        super(CustomAttachmentType.Notice);
    }

    public NoticeAttachment(String json) {
        super(CustomAttachmentType.Notice);
        msg = json;
        roomNoticeBean = RoomNoticeUtils.getRoomNoticeBean(msg);
    }

    @Override
    protected void parseData(JSONObject data) {
        msg = data.getString("msg");
        roomNoticeBean = RoomNoticeUtils.getRoomNoticeBean(msg);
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

    public RoomNoticeBean getRoomNoticeBean() {
        return roomNoticeBean;
    }
}
