/*
 * Read-only sender avatar and username, both null unless deserialization fills them.
 */
package com.vallatec.lianyin.bean;

/**
 * 按转账记录 id 查询到的红包详情：发送人头像和昵称。
 */
public class EFTRedPacketInfoDetails {

    private String avatar;
    private String username;

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }
}
