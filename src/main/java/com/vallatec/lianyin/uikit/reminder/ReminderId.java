package com.vallatec.lianyin.uikit.reminder;

/**
 * 最近联系人消息角标区段定义
 */

public class ReminderId {
    /**
     * Badge section ids. INVALID is -1, outside the valid ids 0 and up.
     */
    public static final int INVALID = -1;
    public static final int SESSION = 0;
    public static final int CONTACT = 1;
}
