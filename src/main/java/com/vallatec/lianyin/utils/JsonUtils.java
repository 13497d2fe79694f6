/*
 * Two thin wrappers that parse a JSON object string, one into Gson's JsonObject and one into
 * org.json's JSONObject; both throw when the text is not a JSON object.
 */
package com.vallatec.lianyin.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {


    //传过来的是一个Json的字符串,返回的是一个JsonObject的格式
    public JsonObject getJsonobject(String content){
        return new JsonParser().parse(content).getAsJsonObject();
    }

    //也是获取返回为Json的字符串,包装一下方法
    public JSONObject getJSONobject(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        return json;
    }

}
