/*
 * One earnings or spending entry for a voice call, video call or chat. Deserialization fills it
 * and it is read through getters only.
 */
package com.vallatec.kwan.bean;

//语音/视频/聊天的收益和消费记录
public class ChatRecordBean {

    private String type;//voice 语音 / msg 聊天 / 其它为视频
    private int caller;//对方 ID
    private String name;
    private String avatar;
    private int duration;//通话时长（秒）
    /**
     * fee and pay are separate fields, so one record can carry a spend, an income, or both; any
     * amount the JSON leaves out reads as 0.0.
     */
    private double fee;//消费金额
    private double pay;//收益金额
    private long ts;//时间戳

    public String getType() {
        return type;
    }

    public int getCaller() {
        return caller;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getDuration() {
        return duration;
    }

    public double getFee() {
        return fee;
    }

    public double getPay() {
        return pay;
    }

    public long getTs() {
        return ts;
    }
}
