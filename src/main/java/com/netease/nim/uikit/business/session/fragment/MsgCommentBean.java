/*
 * Chat row that carries a SmashMsgBean and a CustomLuckyBean on top of the common CommentShowBean
 * fields, which go to the six-argument super constructor.
 */
package com.netease.nim.uikit.business.session.fragment;

import com.vallatec.lianyin.bean.comment.CommentShowBean;
import com.netease.nim.uikit.business.session.activity.CustomLuckyBean;
import com.netease.nim.uikit.business.session.activity.SmashMsgBean;

/**
 * 文本消息
 */
public class MsgCommentBean extends CommentShowBean {

    private SmashMsgBean smashMsgBean;
    private CustomLuckyBean customLuckyBean;

    /**
     * Both payloads are stored as passed, null included; nothing here checks which one is set, so
     * readers must test each getter.
     */
    public MsgCommentBean(int MESSAGE_TYPE, int level, String id, String name, SmashMsgBean smashMsgBean, CustomLuckyBean customLuckyBean, String privilege_img, String privilege_name) {
        super(MESSAGE_TYPE, level, id, name, privilege_img, privilege_name);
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
