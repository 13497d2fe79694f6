/*
 * A comment-list entry that carries a room notice (公告) along with the common message type, level,
 * id and name.
 */
package com.netease.nim.uikit.business.session.fragment;

import com.vallatec.lianyin.bean.RoomNoticeBean;
import com.vallatec.lianyin.bean.comment.CommentShowBean;

public class NoticeCommentBean extends CommentShowBean {
    /*
     * 公告
     */
    private RoomNoticeBean roomNoticeBean;

    public NoticeCommentBean(int messageType, int level, String id, String name, RoomNoticeBean roomNoticeBean) {
        // Empty strings are passed for both privilege fields, so every notice entry carries blank
        // privilege values.
        super(messageType, level, id, name, "", "");
        this.roomNoticeBean = roomNoticeBean;

    }

    public RoomNoticeBean getRoomNoticeBean() {
        return roomNoticeBean;
    }

    public void setRoomNoticeBean(RoomNoticeBean roomNoticeBean) {
        this.roomNoticeBean = roomNoticeBean;
    }
}
