/*
 * Pairs a text string with a string user id. The no-argument constructor leaves both null for Gson
 * to fill, as MsgTextAttachment does, and the getters turn null into "".
 */
package com.netease.nim.uikit.business.session.activity;

public class SmashMsgBean {
    private String text;
    private String user_id;

    public SmashMsgBean(String text, String user_id) {
        this.text = text;
        this.user_id = user_id;
    }

    public SmashMsgBean() {

    }

    /**
     * Null reads as "", so callers can take its length directly.
     */
    public String getText() {
        return text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUser_id() {
        return user_id == null ? "" : user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
