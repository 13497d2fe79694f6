/*
 * Holds one family notice: the family it concerns, the other user's id, name and avatar, and the
 * message text. type, message_id, timestamp, points, agree and reject have setters and can change
 * after the bean is filled. The family and sender fields are only read here.
 */
package com.vallatec.lianyin.bean;

/**
 * 公会通知（邀请、申请、踢出等），整表存在 Hawk 的 sociaty_notices 里；points 为 true 表示未读。
 */
public class SociatyNoticeBean {

    private String id;
    private String type;
    private String message_id;
    private long timestamp;
    private String msgType;
    private int familyId;
    private String familyName;
    private String familyLogo;
    private int user_id;
    private String name;
    private String url;
    private String logo;
    private String msg;
    /**
     * Unread flag, so setPoints(false) is how a notice becomes read.
     */
    private boolean points;
    /**
     * agree and reject are separate booleans, so both false is the state before either setter has
     * been called.
     */
    private boolean agree;
    private boolean reject;

    public String getId() {
        return id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMsgType() {
        return msgType;
    }

    public int getFamilyId() {
        return familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getFamilyLogo() {
        return familyLogo;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isPoints() {
        return points;
    }

    public void setPoints(boolean points) {
        this.points = points;
    }

    public boolean isAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }

    public boolean isReject() {
        return reject;
    }

    public void setReject(boolean reject) {
        this.reject = reject;
    }
}
