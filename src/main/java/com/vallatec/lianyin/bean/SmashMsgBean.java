/*
 * Pairs a text with a user id held as a String; both getters return an empty string for null.
 */
package com.vallatec.lianyin.bean;

public class SmashMsgBean {

    private String text;
    private String user_id;


    public SmashMsgBean(String text, String user_id) {
        this.text = text;
        this.user_id = user_id;
    }

    /**
     * Leaves both fields null, which the getters report as empty strings.
     */
    public SmashMsgBean() {
    }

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
