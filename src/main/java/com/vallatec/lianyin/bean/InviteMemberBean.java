package com.vallatec.lianyin.bean;

/**
 * 公会邀请成员，列表只声明未使用。
 */
public class InviteMemberBean {

}
