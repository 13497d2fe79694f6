/*
 * Holds one video listed by the local picker. Its fields are set after construction and read back
 * when the grid binds a cell and when a choice is returned.
 */
package com.vallatec.lianyin.activity.home.user.vedio.video;

/**
 * 本地视频：文件路径、大小（字节）、缩略图路径、时长（毫秒）。
 */
public class LocalVideoBean {
    private String path;
    private long size;
    private String thumbPath;
    private int duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
