package com.vallatec.lianyin.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallatec.lianyin.bean.EmojiMsgBean;

/**
 * 房间表情消息解析
 */
public class EmojiUtils {

    /**
     * Reads the "msg" of an emoji attachment: EmojiMsgBean as JSON
     * ({"micPosition":..,"from_user":{..},"emojiBean":{"id":..,"extra":..}}). The whole attachment
     * ({"type":"4","data":{"msg":..}}) is accepted too and unwrapped. Returns null when the text
     * is not such JSON.
     */
    public static EmojiMsgBean getEmojiMsgBean(String msg) {
        if (msg == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(msg);
            if (element.isJsonPrimitive()) {
                // msg was packed as a JSON string holding the bean's JSON
                String inner = element.getAsString().trim();
                return inner.startsWith("{") ? getEmojiMsgBean(inner) : null;
            }
            if (!element.isJsonObject()) {
                return null;
            }
            JsonObject object = element.getAsJsonObject();
            if (object.has("data") && object.get("data").isJsonObject()) {
                JsonElement inner = object.getAsJsonObject("data").get("msg");
                if (inner == null || inner.isJsonNull()) {
                    return null;
                }
                return inner.isJsonObject() ? new Gson().fromJson(inner, EmojiMsgBean.class) : getEmojiMsgBean(inner.getAsString());
            }
            return new Gson().fromJson(object, EmojiMsgBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
