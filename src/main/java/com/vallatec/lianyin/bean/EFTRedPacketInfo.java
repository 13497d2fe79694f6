/*
 * Transfer red packet payload as a mutable bean whose fields are all Strings, amount and send time
 * included, so no numeric or date parsing happens here. Being Serializable with only String
 * fields, it can be written with Java serialization without any field type failing.
 */
package com.vallatec.lianyin.bean;

import java.io.Serializable;

/**
 * 转账红包消息的内容，作为 P2P 自定义消息附件收发，也经 Intent 传递，所以可序列化。
 */
public class EFTRedPacketInfo implements Serializable {

    private String describeName;
    /**
     * Kept as text, so a value like 12.50 keeps its exact digits with no floating-point rounding.
     */
    private String amount;
    private String sendTime;
    private String avatar;
    private String nick;
    /**
     * Record id by which the matching EFTRedPacketInfoDetails is looked up.
     */
    private String transferRecordId;

    public String getDescribeName() {
        return describeName;
    }

    public void setDescribeName(String describeName) {
        this.describeName = describeName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getTransferRecordId() {
        return transferRecordId;
    }

    public void setTransferRecordId(String transferRecordId) {
        this.transferRecordId = transferRecordId;
    }
}
