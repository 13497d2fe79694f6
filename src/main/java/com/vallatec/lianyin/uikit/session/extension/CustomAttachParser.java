/*
 * Turns the raw JSON string of a custom chat attachment into a typed attachment object, and builds
 * the outgoing envelope for one. packData wraps an int type and an optional data object as
 * {"type":...,"data":...}. parse reads "type" as a string, picks an attachment class for it,
 * chooses which JSON object to feed that class, and passes the object to the attachment's
 * fromJson. Numeric kinds arrive as strings such as "1" or "13". Word kinds such as "gift" or
 * "lucky" carry their payload at the top level, or under a key named after the type.
 */
package com.vallatec.lianyin.uikit.session.extension;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.activity.LocalDataUikit;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.orhanobut.hawk.Hawk;

public class CustomAttachParser implements MsgAttachmentParser {
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    /**
     * Example: packData(2, {"url":"u"}) gives {"type":2,"data":{"url":"u"}}, and with null data
     * the "data" key is left out. parse reads the int back with getString, so 2 matches case "2".
     */
    public static String packData(int type, JSONObject data) {
        JSONObject json = new JSONObject();
        json.put(KEY_TYPE, type);
        if (data != null) {
            json.put(KEY_DATA, data);
        }

        return json.toJSONString();
    }

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        JSONObject object = JSON.parseObject(json);
        String type = object.getString(KEY_TYPE);
        // data is null when the envelope has no "data" key. Several branches below replace it.
        JSONObject data = object.getJSONObject(KEY_DATA);
        Log.e("peter", "json parse ----" + json);
        switch (type) {
            // SnapChat returns at once and never reaches fromJson, because SnapChatAttachment
            // extends the SDK FileAttachment rather than CustomAttachment and builds itself from
            // the nested data.
            case "2":
                return new SnapChatAttachment(data);
            case "1":
                attachment = new GuessAttachment();
                break;
            case "3":
                attachment = new StickerAttachment();
                break;
            case "4":
                attachment = new EmojiAttachment(json);
                break;
            case "6":
                attachment = new NoticeAttachment();
                break;
            case "7":
                attachment = new TipAttachment();
                break;
            case "8":
                attachment = new NetBrokenAttachment();
                break;
            case "9":
                attachment = new MsgTextAttachment(object.getString("id"), json);
                break;
            // These word types share one class with type "9". Here data becomes the whole
            // top-level object, because their fields sit beside "type" rather than under "data".
            case "buy_call":
            case "box":
            case "super_box":
            case "lucky":
                attachment = new MsgTextAttachment(object.getString("id"),json);
                data = object;
                break;
            case "12":
                attachment = new VoiceAttachment();
                break;
            case "13":
                attachment = new Giftment();
                break;
            case "11":
                attachment = new EFTAttachment();
                break;
            case "gift":
                attachment = new GiftAttachment(object.getString(KEY_TYPE), object.getString("id"), json);
                // When the Hawk flag "is_message" is true, the whole top-level object is first
                // cached under "attach". In both branches data ends up as the nested "gift"
                // object.
                if (Hawk.get("is_message",false)){
                    LocalDataUikit.setCache("attach",object);
                    data = object.getJSONObject("gift");
                }else{
                    data = object.getJSONObject("gift");
                }
                break;
            case "turntable":
                attachment = new TurntableAttachment(object.getString(KEY_TYPE), object.getString("id"), json);
                data = object.getJSONObject("turntable");
                break;
            case "room_lineup":
                // UpLineAttachment gets the "room_lineup" value as a string, plus the raw json.
                // data is that same key read as an object.
                attachment = new UpLineAttachment(object.getString("room_lineup"), json);
                data = object.getJSONObject("room_lineup");
                break;
            case "pk_mode":
                attachment = new RoomPkAttachment(object.getString(KEY_TYPE), object.getString("id"), json);
                data = object.getJSONObject("pk_mode");
                break;
            // Unknown types fall back to DefaultCustomAttachment, and so do "5" and "10", which no
            // case lists.
            default:
                attachment = new DefaultCustomAttachment();
                break;
        }
        // Every branch except SnapChat reaches this call, so each returned CustomAttachment has
        // been given the chosen data object.
        attachment.fromJson(data);

        return attachment;
    }
}
