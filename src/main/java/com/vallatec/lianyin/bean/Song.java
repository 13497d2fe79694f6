/*
 * Mutable record for one song: title, singer, file path, duration, size as a long and the playlist
 * flag. Each field has a getter and a setter, so a scanner or parser can fill it field by field.
 */
package com.vallatec.lianyin.bean;

/**
 * 歌曲：本地扫描或服务端歌单；state 为 true 表示已加入播放列表。
 */
public class Song {

    private String song;
    private String singer;
    private String path;
    private int duration;
    private long size;
    /**
     * Defaults to false, so a new Song counts as not in the playlist until setState(true).
     */
    private boolean state;

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
