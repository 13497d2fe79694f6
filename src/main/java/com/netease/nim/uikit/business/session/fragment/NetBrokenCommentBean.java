/*
 * A comment-list entry that adds a TipBean to the message type, level, id, name and privilege
 * image and name held by CommentShowBean. The tip is stored as given and can be swapped later
 * through the setter.
 */
package com.netease.nim.uikit.business.session.fragment;

import com.vallatec.lianyin.bean.TipBean;
import com.vallatec.lianyin.bean.comment.CommentShowBean;

public class NetBrokenCommentBean extends CommentShowBean {
    private TipBean tipBean;

    public NetBrokenCommentBean(int messageType, int level, String id, String name, TipBean tipBean, String privilege_img, String privilege_name) {
        super(messageType, level, id, name, privilege_img, privilege_name);
        this.tipBean = tipBean;

    }

    public TipBean getTipBean() {
        return tipBean;
    }

    public void setTipBean(TipBean tipBean) {
        this.tipBean = tipBean;
    }
}
