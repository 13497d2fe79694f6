/*
 * Converts the JSON string of a custom instant-message attachment into an attachment object, and
 * builds such strings for sending. The envelope holds a "type" string and an optional "data"
 * object. parse picks a subclass by type, then hands that subclass the data part.
 */
package com.vallatec.lianyin.bean.IMBean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    /**
     * Builds {"type":...,"data":...} and leaves out the data key when data is null, so
     * packData("notice", null) gives {"type":"notice"}.
     */
    public static String packData(String type, JsonObject data) {
        JsonObject object = new JsonObject();
        object.addProperty(KEY_TYPE, type);
        if (data != null) {
            object.add(KEY_DATA, data);
        }
        return object.toString();
    }

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        JsonObject obj= new Gson().fromJson(json,JsonObject.class);
        String type=obj.get(KEY_TYPE).getAsString();
        // Only "notice" produces an attachment. Every other type leaves it null, so parse returns
        // null and the data step is skipped.
        switch (type){
            case "notice":
                attachment=new NoticeCustomAttachment(json,"notice");
                break;
            case "emoji":
                break;
            case "gift":
                break;
            default:
                break;
        }
        if (attachment != null && obj.has(KEY_DATA)) {
            attachment.parse(obj.getAsJsonObject(KEY_DATA));
        }

        return attachment;
    }
}
