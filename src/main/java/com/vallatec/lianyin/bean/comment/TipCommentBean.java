/*
 * Comment entry wrapping a TipBean. The four sender fields and two privilege fields go to the
 * parent constructor, and the tip is stored as given.
 */
package com.vallatec.lianyin.bean.comment;

import com.vallatec.lianyin.bean.TipBean;

public class TipCommentBean extends CommentShowBean {

    private TipBean tipBean;

    public TipCommentBean(int MESSAGE_TYPE, int level, String id, String name, TipBean tipBean,String privilege_img,String privilege_name) {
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
