/*
 * Chat row holding one content string; it uses the ten-argument CommentShowBean constructor,
 * passing charm, sex, birthday and head image along with the common fields.
 */
package com.netease.nim.uikit.business.session.fragment;

import com.vallatec.lianyin.bean.comment.CommentShowBean;

public class MessageCommentBean extends CommentShowBean{
    //主播发送的通知信息
    private String content;
    public MessageCommentBean(int MESSAGE_TYPE, int level, String id, String name, String content, String privilege_img, String privilege_name, int charm, String sex, String birthday, String headImg) {
        super(MESSAGE_TYPE, level,id, name, privilege_img, privilege_name, charm, sex, birthday, headImg);
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
