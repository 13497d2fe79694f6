package com.vallatec.lianyin.uikit.reminder;

/**
 * 最近联系人消息角标设置
 */

public class ReminderSettings {

    public static final int MAX_UNREAD_SHOW_NUMBER = 99;

    // 未读消息显示规则，最多显示99
    public static int unreadMessageShowRule(int unread) {
        // Caps the shown count: 150 shows 99 and 42 shows 42. Negative values pass through
        // unchanged.
        return Math.min(MAX_UNREAD_SHOW_NUMBER, unread);
    }
}
