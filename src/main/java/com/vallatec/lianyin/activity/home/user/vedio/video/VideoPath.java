/*
 * Holds a pair of paths, one for a video and one for its poster image, with plain getters and
 * setters; both stay null until set.
 */
package com.vallatec.lianyin.activity.home.user.vedio.video;

public class VideoPath {

    private String videoPath;
    private String videoPosterPath;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPosterPath() {
        return videoPosterPath;
    }

    public void setVideoPosterPath(String videoPosterPath) {
        this.videoPosterPath = videoPosterPath;
    }
}
