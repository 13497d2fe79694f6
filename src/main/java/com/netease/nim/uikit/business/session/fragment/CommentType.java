/*
 * Distinct int codes from 1 to 16 naming the layouts of room chat rows, such as emoji, gift,
 * system or join messages; each value appears once, so a code maps to exactly one layout.
 */
package com.netease.nim.uikit.business.session.fragment;

public final class CommentType {

    //表情
    public static final int EMOJI_LAYOUT = 1;

    //送礼物
    public static final int GIFT_LAYOUT = 2;

    //邀请上麦
    public static final int NOTICE_LAYOUT = 3;

    //上麦，取消上麦
    public static final int TIP_LAYOUT = 4;

    //退出房间
    public static final int NET_BROKEN_LAYOUT = 5;

    //新消息格式
    public static final int MSG_LAYOUT = 6;

    //进入房间
    public static final int USER_IN_LAYOUT = 7;

    //普通用户禁言
    public static final int COMMENT_MUTE_LAYOUT = 8;

    //普通用户取消禁言
    public static final int COMMENT_NOT_MUTE_LAYOUT = 9;

    //任命管理员
    public static final int ADD_MANAGER_LAYOUT = 10;

    public static final int TEXT_LAYOUT =11;

    public static final int MESSAGE_LAYOUT =12;

    //系统消息
    public static final int SYSTEM_MESSAGE_LAYOUT = 13;

    //个人信息消息
    public static final int ASSISTANT_MESSAGE_LAYOUT = 14;

    //普通上麦
    public static final int USER_UP_LINE = 15;

    //麦位上下麦 告知麦上人数
    public static final int MANAGER_UP_LINE = 16;
}
