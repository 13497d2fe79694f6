/*
 * Comment entry that can carry a SmashMsgBean, a CustomLuckyBean, or both. It forwards six basic
 * sender fields to the parent and stores the two payloads as given.
 */
package com.vallatec.lianyin.bean.comment;

import com.vallatec.lianyin.bean.CustomLuckyBean;
import com.vallatec.lianyin.bean.SmashMsgBean;

public class MsgCommentBean extends CommentShowBean {

    private SmashMsgBean smashMsgBean;
    private CustomLuckyBean customLuckyBean;

    /**
     * Neither payload is checked for null, so either getter returns null when the caller passed
     * null for it.
     */
    public MsgCommentBean(int MESSAGE_TYPE, int level, String id, String name, SmashMsgBean smashMsgBean,
                          CustomLuckyBean customLuckyBean,String privilege_img,String privilege_name) {
        super(MESSAGE_TYPE,level,id,name,privilege_img,privilege_name);
        this.smashMsgBean = smashMsgBean;
        this.customLuckyBean = customLuckyBean;
    }

    public CustomLuckyBean getCustomLuckyBean() {
        return customLuckyBean;
    }

    public void setCustomLuckyBean(CustomLuckyBean customLuckyBean) {
        this.customLuckyBean = customLuckyBean;
    }

    public SmashMsgBean getSmashMsgBean() {
        return smashMsgBean;
    }

    public void setSmashMsgBean(SmashMsgBean smashMsgBean) {
        this.smashMsgBean = smashMsgBean;
    }
}
