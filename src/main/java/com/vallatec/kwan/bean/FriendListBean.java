/*
 * Models one feed post: its author, images, like and follow state, comment count, the author's
 * current room and the author's privileges. Every nested type is Serializable, so the whole post
 * can be passed as an extra, and adding a non-Serializable field would make that fail. Only give,
 * isGive and isFollow have setters, so a screen can update likes and follow status in place after
 * the user acts, while every other field stays as deserialized.
 */
package com.vallatec.kwan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一条动态。Passed to the detail screens as a Serializable extra.
 */
public class FriendListBean implements Serializable {

    private int pk;//动态 id
    private int user_id;
    private ParentBean parent;//发布者
    private String sex;
    private int charm;//魅力等级
    private int wealth;//财富等级
    private String content;
    private String create;//发布时间
    /**
     * getLink returns this list itself rather than a copy, so a caller that edits it changes the
     * post; it is null when the JSON has no link key.
     */
    private List<LinkBean> link;//图片
    private int give;//点赞数
    /**
     * Nothing ties isGive to give; whoever toggles a like has to update the flag and the count
     * separately so they agree, for example isGive 0 to 1 together with give 5 to 6.
     */
    private int isGive;//自己是否点过赞，0 没有
    private int isFollow;//是否关注了发布者，1 已关注
    private int count;//评论数
    private OnlineRoomBean online_room;//发布者所在房间，不在房间为 null
    /**
     * getPrivileges returns this field unchanged, so it can be null here, unlike UserBean, which
     * creates an empty Privilege on first read.
     */
    private Privilege privileges;

    public int getPk() {
        return pk;
    }

    public int getUser_id() {
        return user_id;
    }

    public ParentBean getParent() {
        return parent;
    }

    public String getSex() {
        return sex;
    }

    public int getCharm() {
        return charm;
    }

    public int getWealth() {
        return wealth;
    }

    public String getContent() {
        return content;
    }

    public String getCreate() {
        return create;
    }

    public List<LinkBean> getLink() {
        return link;
    }

    public int getGive() {
        return give;
    }

    public void setGive(int give) {
        this.give = give;
    }

    public int getIsGive() {
        return isGive;
    }

    public void setIsGive(int isGive) {
        this.isGive = isGive;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getCount() {
        return count;
    }

    public OnlineRoomBean getOnline_room() {
        return online_room;
    }

    public Privilege getPrivileges() {
        return privileges;
    }

    /**
     * 动态的发布者。
     */
    public static class ParentBean implements Serializable {

        private int user_id;
        private String name;
        private String url;//头像

        public int getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 动态里的一张图片。
     */
    public static class LinkBean implements Serializable {

        /**
         * Each image is an object holding just a url, so the list can be deserialized from an
         * array of objects.
         */
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * 用户当前所在的房间。Also read by fastjson inside rank beans, hence the setters.
     */
    public static class OnlineRoomBean implements Serializable {

        /**
         * An id of 0 is the value SquareRecommentBean treats as having no room.
         */
        private int id;
        private String password;//房间密码，没有为空
        /**
         * owner is the room owner's user id and can be compared with a user's id to tell whether
         * that user owns the room.
         */
        private int owner;//房主 id

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getOwner() {
            return owner;
        }

        public void setOwner(int owner) {
            this.owner = owner;
        }
    }
}
