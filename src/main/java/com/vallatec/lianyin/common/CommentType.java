/*
 * Defines int codes 1 through 16, each naming one layout for room, public-screen and chat entries
 * such as emoji, gift, notice, text, system and mic events.
 */
package com.vallatec.lianyin.common;

public final class CommentType {

    //普通房
    public static final int EMOJI_LAYOUT = 1;
    /**
     * Every constant has a different value, so a code maps back to exactly one entry, and new
     * codes should keep that.
     */
    public static final int GIFT_LAYOUT = 2;
    public static final int NOTICE_LAYOUT = 3;
    public static final int TIP_LAYOUT = 4;
    public static final int NET_BROKEN_LAYOUT = 5;
    public static final int MSG_LAYOUT = 6;
    public static final int USER_IN_LAYOUT = 7;
    //公屏
    //禁言
    public static final int COMMENT_MUTE_LAYOUT = 8;
    //未禁言
    public static final int COMMENT_NOT_MUTE_LAYOUT = 9;
    //添加管理员
    public static final int ADD_MANAGER_LAYOUT = 10;
    //普通文字消息
    public static final int TEXT_LAYOUT = 11;
    //消息公共样式
    public static final int MESSAGE_LAYOUT = 12;
    //系统消息
    public static final int SYSTEM_MESSAGE_LAYOUT = 13;
    //助手私聊消息
    public static final int ASSISTANT_MESSAGE_LAYOUT = 14;

    //用户上麦
    public static final int USER_UP_LINE = 15;
    //主播上麦
    public static final int MANAGER_UP_LINE = 16;

}
