/*
 * Parses a room notice JSON string with "title" and "content" fields into a RoomNoticeBean, which
 * is both returned and kept in a static field.
 */
package com.vallatec.lianyin.utils;

import com.vallatec.lianyin.bean.RoomNoticeBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class RoomNoticeUtils {

    private static RoomNoticeBean roomNoticeBean;
    public static RoomNoticeBean getRoomNoticeBean(String content){
        JsonObject object = new Gson().fromJson(content,JsonObject.class);
        // Both keys are required: if either one is missing, get returns null and getAsString
        // throws.
        roomNoticeBean = new RoomNoticeBean(object.get("title").getAsString(),
                object.get("content").getAsString());
        return roomNoticeBean;
    }
}
