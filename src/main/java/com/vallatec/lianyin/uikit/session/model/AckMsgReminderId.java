/*
 * Holds the two integer states of an acknowledgement reminder: unread and read.
 */
package com.vallatec.lianyin.uikit.session.model;

public class AckMsgReminderId {
    /**
     * 未读
     */
    public static final int UNREAD = 0;
    /**
     * 已读回执
     */
    public static final int READ = 1;
}
