/*
 * Adds one NameMsgBean to the shared comment bean; both constructors pass every other argument
 * straight to the parent. The adapter casts mute, unmute and add-manager rows to this type, shows
 * the bean's name and message text, and reports its user id when the name is tapped.
 */
package com.netease.nim.uikit.business.session.fragment;

import com.vallatec.lianyin.bean.NameMsgBean;
import com.vallatec.lianyin.bean.comment.CommentShowBean;

public class UserInCommentBean extends CommentShowBean {
    private NameMsgBean msg;

    public UserInCommentBean(int MESSAGE_TYPE, int level, String id, String name, NameMsgBean msg, String privilege_img, String privilege_name) {
        super(MESSAGE_TYPE, level, id, name, privilege_img, privilege_name);
        this.msg = msg;
    }

    public UserInCommentBean(int MESSAGE_TYPE, int level, String id, String name, NameMsgBean msg, String privilege_img, String privilege_name, int charm, String sex, String birthdayMonth, String headImg) {
        super(MESSAGE_TYPE, level, id, name, privilege_img, privilege_name, charm, sex, birthdayMonth, headImg);
        this.msg = msg;
    }

    public NameMsgBean getMsg() {
        return msg;
    }

    public void setMsg(NameMsgBean msg) {
        this.msg = msg;
    }
}
