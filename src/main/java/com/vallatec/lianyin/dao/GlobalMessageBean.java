/*
 * Room entity for the global_notice table: the message time, the text and the owning user_id
 * beside a generated id. Room builds rows through the public no-argument constructor and the
 * setters. Code creating a new notice uses the three-argument constructor, which @Ignore hides
 * from Room and which leaves id at 0 for Room to fill on insert.
 */
package com.vallatec.lianyin.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * 全服通知，存在 global_notice 表。An id of 0 lets the database assign one on insert.
 */
@Entity(tableName = "global_notice")
public class GlobalMessageBean {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    //消息时间（毫秒）
    @ColumnInfo(name = "msg_time")
    private long msg_time;

    //消息内容
    @ColumnInfo(name = "msg")
    private String msg;

    //所属用户
    @ColumnInfo(name = "user_id")
    private int user_id;

    /**
     * Room needs this constructor to create the entity before it fills each column through the
     * setters.
     */
    public GlobalMessageBean() {
    }

    @Ignore
    public GlobalMessageBean(String msg, long msg_time, int user_id) {
        this.msg = msg;
        this.msg_time = msg_time;
        this.user_id = user_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getMsg_time() {
        return msg_time;
    }

    public void setMsg_time(long msg_time) {
        this.msg_time = msg_time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
