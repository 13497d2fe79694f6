/*
 * Mutable payload of a call message: the sender, its text, an int call state and the starter's
 * type, each set one by one.
 */
package com.vallatec.lianyin.bean;

import java.io.Serializable;

/**
 * 语音/视频通话的自定义消息内容：type 通话状态，speakerType 发起方类型；经 Intent 传递，所以可序列化。
 */
public class VoiceInfo implements Serializable {

    private String fromUserID;
    private String content;
    private int type;
    private String speakerType;

    /**
     * fromUserID has a setter but no getter in this class, so it is only written here.
     */
    public void setFromUserID(String fromUserID) {
        this.fromUserID = fromUserID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSpeakerType() {
        return speakerType;
    }

    public void setSpeakerType(String speakerType) {
        this.speakerType = speakerType;
    }
}
