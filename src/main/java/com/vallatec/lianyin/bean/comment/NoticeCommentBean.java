/*
 * Comment entry wrapping a RoomNoticeBean. Its constructor takes no privilege image or name, and
 * passes empty strings for those two parent arguments beside the four given sender fields.
 */
package com.vallatec.lianyin.bean.comment;

import com.vallatec.lianyin.bean.RoomNoticeBean;

public class NoticeCommentBean extends CommentShowBean {

    private RoomNoticeBean roomNoticeBean;

    public NoticeCommentBean(int MESSAGE_TYPE, int level, String id, String name, RoomNoticeBean roomNoticeBean) {
        super(MESSAGE_TYPE,level,id,name,"","");
        this.roomNoticeBean = roomNoticeBean;
    }

    public RoomNoticeBean getRoomNoticeBean() {
        return roomNoticeBean;
    }

    public void setRoomNoticeBean(RoomNoticeBean roomNoticeBean) {
        this.roomNoticeBean = roomNoticeBean;
    }
}
