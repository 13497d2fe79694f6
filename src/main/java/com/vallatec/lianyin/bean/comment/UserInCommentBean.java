/*
 * Comment entry holding a NameMsgBean, with one constructor for each of the parent's short and
 * long forms.
 */
package com.vallatec.lianyin.bean.comment;

import com.vallatec.lianyin.bean.NameMsgBean;

public class UserInCommentBean extends CommentShowBean {

    private NameMsgBean msg;

    public UserInCommentBean(int MESSAGE_TYPE, int level, String id, String name, NameMsgBean msg,String privilege_img,String privilege_name) {
        super(MESSAGE_TYPE,level,id,name,privilege_img,privilege_name);
        this.msg = msg;
    }
    /**
     * Use this form when charm, sex, birthday and head image are at hand. The seven-argument form
     * omits them and calls the parent's six-argument constructor instead.
     */
    public UserInCommentBean(int MESSAGE_TYPE, int level, String id, String name, NameMsgBean msg,String privilege_img,
                             String privilege_name, int charm, String sex, String birthday, String headImg) {
        super(MESSAGE_TYPE,level,id,name,privilege_img,privilege_name,charm,sex, birthday,headImg);
        this.msg = msg;
    }



    public NameMsgBean getMsg() {
        return msg;
    }

    public void setMsg(NameMsgBean msg) {
        this.msg = msg;
    }

}
