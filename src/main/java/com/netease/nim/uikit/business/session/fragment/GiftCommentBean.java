/*
 * Carries a room gift broadcast row: the common CommentShowBean fields passed to the superclass,
 * plus the sender, the list of receivers, the gift itself and how many were given.
 */
package com.netease.nim.uikit.business.session.fragment;

import com.vallatec.lianyin.bean.GiftBean;
import com.vallatec.lianyin.bean.comment.CommentShowBean;
import com.vallatec.kwan.bean.UserBean;

import java.util.List;

/**
 * 房间赠送礼物聊天广播
 */
public class GiftCommentBean extends CommentShowBean{

    //赠送礼物人的详情
    private UserBean from_user;
    //接收礼物人的详情
    private List<UserBean> to_users;
    //具体是哪一个礼物
    private GiftBean gift;
    //礼物的个数
    private int number;

    /**
     * Uses the six-argument super constructor, so charm, sex, birthday and head image are not set
     * by this bean.
     */
    public GiftCommentBean(int MESSAGE_TYPE, int level,String id, String name, UserBean from_user, List<UserBean> to_users, GiftBean gift, int number, String privilege_img, String privilege_name) {
        super(MESSAGE_TYPE, level,id, name, privilege_img, privilege_name);
        this.from_user = from_user;
        // The receiver list is stored by reference, so later changes to the caller's list show up
        // here.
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
