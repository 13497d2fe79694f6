/*
 * Read-only notice about a comment on a post, identified by its own id, the post id and the
 * commenting user's id. It is Serializable, so a whole notice can be written through Java
 * serialization in one step.
 */
package com.vallatec.lianyin.bean;

import com.vallatec.kwan.bean.Privilege;
import java.io.Serializable;

/**
 * 动态评论通知（Article/inform）：article_id 动态 id，pk 评论 id，second 所属一级评论。
 */
public class CommentNotice implements Serializable {

    private int pk;
    private int article_id;
    private int user_id;
    private String name;
    private String active;
    private String content;
    private String link;
    private String link_content;
    private String relevance_content;
    /**
     * Id of the top-level comment this one belongs to; as a plain int it reads 0 when absent.
     */
    private int second;
    /**
     * Kept as the raw string; this class does no parsing of it.
     */
    private String create;
    /**
     * Must itself be Serializable, or serializing a notice whose privileges is non-null throws
     * NotSerializableException.
     */
    private Privilege privileges;

    public int getPk() {
        return pk;
    }

    public int getArticle_id() {
        return article_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getActive() {
        return active;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getLink_content() {
        return link_content;
    }

    public String getRelevance_content() {
        return relevance_content;
    }

    public int getSecond() {
        return second;
    }

    public String getCreate() {
        return create;
    }

    public Privilege getPrivileges() {
        return privileges;
    }
}
