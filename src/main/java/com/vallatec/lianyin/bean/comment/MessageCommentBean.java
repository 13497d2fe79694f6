/*
 * Comment entry holding a plain text content string. Every sender and profile argument, including
 * the one spelled heardImg, is forwarded in order to the ten-argument parent constructor.
 */
package com.vallatec.lianyin.bean.comment;

public class MessageCommentBean extends CommentShowBean {

    private String content;

    public MessageCommentBean(int MESSAGE_TYPE, int level, String id, String name, String content,
                              String privilege_img, String privilege_name, int charm, String sex, String birthday, String heardImg) {
        super(MESSAGE_TYPE, level, id, name, privilege_img, privilege_name, charm, sex, birthday, heardImg);
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
