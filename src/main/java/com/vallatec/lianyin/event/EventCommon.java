/*
 * Holds string keys that name app-wide events, such as entering or leaving rooms, login exits,
 * payment and verification results, and showing or hiding UI parts. Each constant's value is
 * spelled exactly as its own name, so a receiver that compares strings matches only that exact
 * key. As static final String compile-time constants, the values are copied into every class that
 * uses them, so changing one means recompiling those classes too. No key is built from another,
 * and none are grouped or numbered.
 */
package com.vallatec.lianyin.event;

public class EventCommon {
    public static final String NOTIFICATION = "NOTIFICATION";           //通知
    public static final String LEAVE_AGORA_SUCCESS = "LEAVE_AGORA_SUCCESS";     //离开声网
    public static final String ENTER_MINI_ROOM = "ENTER_MINI_ROOM";     //进入小房间
    public static final String EXIT_ROOM = "EXIT_ROOM";     //离开房间
    public static final String ENTER_ROOM = "ENTER_ROOM";     //首页房间
    public static final String CLOSE_MINI = "CLOSE_MINI";     //关闭小窗
    /**
     * SHOW_NAV and HIDDEN_NAV are two separate keys rather than one key with a flag, so a listener
     * must handle both.
     */
    public static final String SHOW_NAV = "SHOW_NAV";
    public static final String HIDDEN_NAV = "HIDDEN_NAV";
    public static final String SHOW_MSG_ROOM = "SHOW_MSG_ROOM";     //消息弹窗房间
    /**
     * EXIT_ROOM, EXIT_ROOM_EVENT and EXIT_ROOM_SUCCESS_EVENT are three distinct strings; a
     * receiver for one never sees the others.
     */
    public static final String EXIT_ROOM_EVENT = "EXIT_ROOM_EVENT";//通知房间退出事件
    public static final String RESET_SYSTEM_NUM = "RESET_SYSTEM_NUM";//重置消息数量
    public static final String RESET_ASSISTANT_NUM = "RESET_ASSISTANT_NUM";//重置小助手消息数量
    public static final String ENTER_LUCKY_RANKING = "ENTER_LUCKY_RANKING";//进入幸运礼物榜房间
    public static final String PRIVILEGE_NOTICE = "PRIVILEGE_NOTICE";//特权通知
    public static final String SHOW_GLOBAL_NOTICE = "SHOW_GLOBAL_NOTICE";      //跑马灯
    public static final String GLOBAL_MESSAGE = "GLOBAL_MESSAGE";    //跑马灯消息
    public static final String UNREAD_COUNT = "UNREAD_COUNT";

    public static final String HENG_FU = "HENG_FU";    // 横幅
    public static final String EXITLOGIN = "EXITLOGIN";    //退出登录
    /**
     * Differs from EXITLOGIN only by its trailing digit; the two values never compare equal.
     */
    public static final String EXITLOGIN1 = "EXITLOGIN1";    //踢出登录

    public static final String EXIT_ROOM_SUCCESS_EVENT = "EXIT_ROOM_SUCCESS_EVENT";//离开房间成功
    public static final String NEED_RADIO_PERMISSION = "NEED_RADIO_PERMISSION";//获取电台权限
    public static final String CHAT_ACTION_SHOW_HIDE = "CHAT_ACTION_SHOW_HIDE";//加号呼出下隐藏的按钮布局


    ///////////////////////////////////////////////////////////////////////////
    // 语音房 PK 动画
    ///////////////////////////////////////////////////////////////////////////
    public static final String PK_SHOW_PK_ANIM = "PK_SHOW_PK_ANIM"; //开启PK动画
    public static final String PK_FLOAT_ICON = "PK_FLOAT_ICON";

    public static final String ROOM_UPDATE_CHANGE = "ROOM_UPDATE_CHANGE";
    public static final String WECHAT_PAY_SUCCESS = "WECHAT_PAY_SUCCESS";//微信支付成功
    public static final String AUTH_SUCCESS = "AUTH_SUCCESS";//实名

    public static final String UPDATE_PHOTO = "UPDATE_PHOTO";//头像更新

    //默认背景音乐下一首
    public static final String NEXT_MUSIC_PATH = "NEXT_MUSIC_PATH";

    //房间白名单
    public static final String WHITE_LIST = "WHITE_LIST";
    //财富等级变化
    public static final String WEALTH_LEVEL_CHANGE = "WEALTH_LEVEL_CHANGE";

    //房间设置密码
    public static final String ROOM_SET_PWD = "ROOM_SET_PWD";
    public static final String ENTER_NEW_PWD_ROOM = "ENTER_NEW_PWD_ROOM";


    //房间取消密码
    public static final String ROOM_CANCEL_PWD = "ROOM_CANCEL_PWD";
    /**
     * ENTER_NEW_ROOM and ENTER_NEW_PWD_ROOM are separate keys, so a listener for one does not
     * receive the other.
     */
    public static final String ENTER_NEW_ROOM = "ENTER_NEW_ROOM";
    //房间标签发生变化 测试房间
    public static final String ROOM_TAG_CHANGE = "ROOM_TAG_CHANGE";

    /**
     * MINI_ROOM, ENTER_MINI_ROOM and CLOSE_MINI are three different values that must each be
     * matched on their own.
     */
    public static final String MINI_ROOM = "MINI_ROOM";//小窗

    //小助手消息
    public static final String ASSISTANT_NOTIFICATION = "ASSISTANT_NOTIFICATION";
}
