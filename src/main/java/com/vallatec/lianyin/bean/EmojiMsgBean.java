/*
 * Bundles an EmojiBean with a mic position and the sending UserBean, all set through the
 * constructor and replaceable through setters. The constructor parameter fromUser is stored in
 * from_user. No null checks are made, so a getter returns null if null was passed in.
 */
package com.vallatec.lianyin.bean;

import com.vallatec.kwan.bean.UserBean;

public class EmojiMsgBean {

    private int micPosition;
    private UserBean from_user;
    private EmojiBean emojiBean;

    public EmojiMsgBean(int micPosition, UserBean fromUser, EmojiBean emojiBean) {

        this.micPosition = micPosition;
        this.from_user = fromUser;
        this.emojiBean = emojiBean;
    }

    public int getMicPosition() {
        return micPosition;
    }

    public void setMicPosition(int micPosition) {
        this.micPosition = micPosition;
    }

    public UserBean getFrom_user() {
        return from_user;
    }

    public void setFrom_user(UserBean from_user) {
        this.from_user = from_user;
    }

    public EmojiBean getEmojiBean() {
        return emojiBean;
    }

    public void setEmojiBean(EmojiBean emojiBean) {
        this.emojiBean = emojiBean;
    }
}
