/*
 * Comment entry wrapping a TipBean, shaped like TipCommentBean but a distinct class so the two can
 * be told apart by type. Six sender fields go to the parent.
 */
package com.vallatec.lianyin.bean.comment;

import com.vallatec.lianyin.bean.TipBean;

public class NetBrokenCommentBean extends CommentShowBean {

    private TipBean tipBean;

    public NetBrokenCommentBean(int MESSAGE_TYPE, int level, String id, String name, TipBean tipBean,String privilege_img,String privilege_name) {
        super(MESSAGE_TYPE,level,id,name,privilege_img,privilege_name);
        this.tipBean = tipBean;
    }

    public TipBean getTipBean() {
        return tipBean;
    }

    public void setTipBean(TipBean tipBean) {
        this.tipBean = tipBean;
    }
}
