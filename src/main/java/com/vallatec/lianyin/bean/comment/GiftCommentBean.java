/*
 * Comment entry for a gift, holding the sending user, a list of receiving users, the gift and a
 * count. Only the six basic fields go to the parent constructor, without charm, sex, birthday or
 * head image.
 */
package com.vallatec.lianyin.bean.comment;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.lianyin.bean.GiftBean;

import java.util.List;

public class GiftCommentBean extends CommentShowBean {

    private UserBean from_user;
    /**
     * The caller's list reference is stored directly, so later changes to that list show through
     * getTo_users.
     */
    private List<UserBean> to_users;
    private GiftBean gift;
    /**
     * Stored exactly as passed with no range check, so zero or negative values are kept.
     */
    private int number;

    public GiftCommentBean(int MESSAGE_TYPE, int level, String id, String name, UserBean from_user,
                           List<UserBean> to_users, GiftBean gift, int number,String privilege_img,String privilege_name) {
        super(MESSAGE_TYPE,level,id,name,privilege_img,privilege_name);
        this.from_user = from_user;
        this.to_users = to_users;
        this.gift = gift;
        this.number = number;
    }

    public UserBean getFrom_user() {
        return from_user;
    }

    public void setFrom_user(UserBean from_user) {
        this.from_user = from_user;
    }

    public List<UserBean> getTo_users() {
        return to_users;
    }

    public void setTo_users(List<UserBean> to_users) {
        this.to_users = to_users;
    }

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
