/*
 * Comment entry carrying an EmojiMsgBean. The sender and profile arguments go unchanged, in order,
 * to the longer CommentShowBean constructor that also takes charm, sex, birthday and head image.
 */
package com.vallatec.lianyin.bean.comment;

import com.vallatec.lianyin.bean.EmojiMsgBean;

//表情
public class EmojiCommentBean extends CommentShowBean {

    private EmojiMsgBean emojiMsgBean;

    public EmojiCommentBean(int MESSAGE_TYPE, int level, String id, String name, EmojiMsgBean emojiMsgBean
            ,String privilege_img,String privilege_name,int charm,String sex,String birthday,String headImg) {
        super(MESSAGE_TYPE,level,id,name,privilege_img,privilege_name,charm,sex,birthday,headImg);
        this.emojiMsgBean = emojiMsgBean;
    }

    public EmojiMsgBean getEmojiMsgBean() {
        return emojiMsgBean;
    }

    public void setEmojiMsgBean(EmojiMsgBean emojiMsgBean) {
        this.emojiMsgBean = emojiMsgBean;
    }
}
