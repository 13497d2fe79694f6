/*
 * Holds a comment on a post and, in ReturnBean, the comment it answers. Both classes are
 * Serializable, so the whole tree can go into an Intent extra. There are no setters, so a change
 * means fetching a new object.
 */
package com.vallatec.kwan.bean;

import java.io.Serializable;

//动态的评论，也作为 Serializable extra 传给弹窗页面
public class CommentListBean implements Serializable {

    private int pk;//评论 id
    private int user_id;
    private String name;
    private String url;//头像
    private String rname;//被回复人的名字
    private String content;
    private String create;//评论时间
    private int count;//回复数
    /**
     * ReturnBean has to stay Serializable; a non-serializable field here would make serializing
     * the outer comment throw NotSerializableException.
     */
    private ReturnBean reply;//回复的评论

    public int getPk() {
        return pk;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getRname() {
        return rname;
    }

    public String getContent() {
        return content;
    }

    public String getCreate() {
        return create;
    }

    public int getCount() {
        return count;
    }

    public ReturnBean getReply() {
        return reply;
    }

    /**
     * 被回复的那条评论。
     */
    public static class ReturnBean implements Serializable {

        /**
         * Mirrors the outer comment but has no rname, count or reply, so a reply nests only one
         * level deep.
         */
        private int pk;
        private int user_id;
        private String name;
        private String url;
        private String content;
        private String create;

        public int getPk() {
            return pk;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }

        public String getCreate() {
            return create;
        }
    }
}
