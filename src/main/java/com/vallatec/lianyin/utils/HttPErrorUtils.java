/*
 * Turns a server error body into the text shown in a toast. Inside the top-level "error" object it
 * prefers "reason" and "message" joined by a newline, then "message", then "reason", then "code".
 * For example, {"error":{"reason":"R","message":"M"}} yields "R\nM". The result is an empty string
 * when none of these keys is present, and the raw input when parsing fails.
 */
package com.vallatec.lianyin.utils;

import com.vallatec.kwan.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class HttPErrorUtils {

    public static String getHttpErrorStr(String str){
        String showText = "";
        try {
            Gson gson = new Gson();
            JsonObject error = gson.fromJson(str,JsonObject.class);
            if(error.has("error")){
                JsonObject rst = error.getAsJsonObject("error");
                if(rst.has("reason")&&rst.has("message")){
                    String reason = rst.get("reason").getAsString();
                    String message = rst.get("message").getAsString();
                    showText = reason+"\n"+message;
                }
                else if(rst.has("message")){
                    String message = rst.get("message").getAsString();
                    showText = message;
                }
                else if(rst.has("reason")){
                    String reason = rst.get("reason").getAsString();
                    showText = reason;
                }
                else if(rst.has("code")){
                    String reason = rst.get("code").getAsString();
                    showText = reason;
                }
            }
        }
        catch (Exception e){
            // A body that is not JSON, or fields that are not primitives, end up here, so the raw
            // text is shown and logged instead.
            showText = str;
            LogUtils.Loge(showText);
        }
        return showText;
    }
}
