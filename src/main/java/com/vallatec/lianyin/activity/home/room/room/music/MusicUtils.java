/*
 * Lazily creates one shared MusicUtils instance that holds the current Song, a playing flag, a
 * song list and an AgoraRoom, so different screens read and write the same values. It only stores
 * and returns these fields and adds no locking around the setters.
 */
package com.vallatec.lianyin.activity.home.room.room.music;

import com.vallatec.lianyin.bean.Song;
import com.vallatec.lianyin.liveRoom.AgoraRoom;

import java.util.ArrayList;
import java.util.List;

public class MusicUtils {

    private static MusicUtils musicUtils;
    // 播放的音乐
    private Song song;
    /**
     * False until setStartMusic(true) is called.
     */
    private boolean startMusic = false;

    /**
     * Check, lock, check again, so two threads racing on the first call create only one instance
     * inside the lock.
     */
    public static MusicUtils getInstance() {
        if (musicUtils == null) {
            synchronized (MusicUtils.class) {
                if (musicUtils == null) {
                    musicUtils = new MusicUtils();
                }
            }
        }
        return musicUtils;
    }

    private AgoraRoom agoraRoom;


    private List<Song> songs = new ArrayList<>();

    /**
     * After setSongs(null) this returns a new empty list that is not stored, so items added to it
     * are lost.
     */
    public List<Song> getSongs() {
        if (songs == null) {
            return new ArrayList<Song>();
        }
        return songs;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    public AgoraRoom getAgoraRoom() {
        return agoraRoom;
    }

    public void setAgoraRoom(AgoraRoom agoraRoom) {
        this.agoraRoom = agoraRoom;
    }

    public Song getSong() {
        return song;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public boolean isStartMusic() {
        return startMusic;
    }

    public void setStartMusic(boolean startMusic) {
        this.startMusic = startMusic;
    }
}
