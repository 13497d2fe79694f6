package com.vallatec.kwan.bean;

/**
 * 一对一语音/视频通话的信息，stored in Hawk under "voice_bean" for the call screen.
 */
public class voiceBean {

    private String operation;//chatVoice 语音 / chatVideo 视频
    private String channel;
    private String token;//声网 rtc token
    private int from;//1 主动呼叫 / 2 被呼叫 / 3 从房间呼叫
    private int user_id;//对方用户 id
    private String name;
    private String avatar;

    public String getOperation() {
        return operation;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
