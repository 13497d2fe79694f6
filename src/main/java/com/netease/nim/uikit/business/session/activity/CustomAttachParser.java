/*
 * Turns custom message JSON into attachment objects and builds such JSON for sending. packData
 * wraps a numeric type and an optional data object. parse reads the type back as a string and, for
 * the types it handles, creates an attachment and passes it the matching JSON object through
 * fromJson.
 */
package com.netease.nim.uikit.business.session.activity;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    /**
     * A null data leaves out the data key, so packData(9, null) gives an object holding only type
     * 9.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }

    @Override
    public MsgAttachment parse(String json) {


        CustomAttachment attachment = null;
        JSONObject object = JSON.parseObject(json);
        // A numeric type is read as its text, so type 9 matches case "9".
        String type = object.getString(KEY_TYPE);
        JSONObject data = object.getJSONObject(KEY_DATA);
        Log.e("dev", "json parse ----" + json);
        // Only "9", "gift", buy_call, box, super_box and lucky create an attachment. Every other
        // type, listed or not, returns null.
        switch (type) {
            case "0":
                break;
            case "1":
                break;
            case "2":
                break;
            case "3":
                break;
            case "8":
                break;
            case "9":
                attachment = new MsgTextAttachment(object.getString("id"), json);
                break;
            case "10":
                break;
            case "11":
                break;
            case "12":
                break;
            case "6":
                break;
            case "room_lineup":
                data = object.getJSONObject("room_lineup");
                break;
            case "turntable":
                break;
            case "gift":
                attachment = new GiftAttachment(object.getString("type"), object.getString("id"), json);
                // Gift messages carry their payload under gift rather than data.
                data = object.getJSONObject("gift");
                break;
            case "pk_mode":
                break;
            case "buy_call":
            case "box":
            case "super_box":
            case "lucky":
                attachment = new MsgTextAttachment(object.getString("id"), json);
                // These types pass the whole message object, not a sub-object, to fromJson.
                data = object;
                break;
        }

        if (attachment != null) {
            attachment.fromJson(data);
        }
        return attachment;
    }

}
