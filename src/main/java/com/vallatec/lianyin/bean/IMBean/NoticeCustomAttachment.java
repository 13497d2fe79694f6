/*
 * Represents a "notice" attachment that keeps the raw envelope JSON as its message and reads an
 * operator id from the data part.
 */
package com.vallatec.lianyin.bean.IMBean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class NoticeCustomAttachment extends CustomAttachment {

    private static final String TYPE = "emojiBean";
    private static final String TAG_OPERATOR="userID";
    public String getMsg() {
        return msg;
    }

    private String msg;
    private String operator;
    public String getOperator() {
        return operator;
    }

    public NoticeCustomAttachment(String msg,String type) {
        super(type);
        this.msg=msg;
    }

    @Override
    public void parse(JsonObject data) {
       // Reads data.emojiBean.userID. If the emojiBean key is absent, operator stays null.
       if(data.has("emojiBean")){
            operator=data.get(TYPE).getAsJsonObject().get(TAG_OPERATOR).getAsString();
        }
    }

    @Override
    protected JsonObject packData() {
        // Re-parses the stored envelope string, so the packed object is the whole original JSON,
        // type included.
        JsonObject attach = new Gson().fromJson(msg,JsonObject.class);
        return attach;
    }
}
