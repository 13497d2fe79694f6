/*
 * Shared columns for the Room entities that extend this class. Getters and setters for every
 * column let Room and fastjson fill it field by field.
 */
package com.vallatec.lianyin.bean.points;

import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

/**
 * system_message 表的公共列：自增 id、消息时间和消息类型（default、points、user_privilege）。
 * PointsBean 也由 fastjson 读取，所以带 setter。
 */
public class PointBaseBean {

    /**
     * With autoGenerate, an id left at 0 is treated as unset, so Room assigns the next one on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    //消息时间（毫秒）
    @ColumnInfo(name = "timestamp")
    private long timestamp;

    @ColumnInfo(name = "type")
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
