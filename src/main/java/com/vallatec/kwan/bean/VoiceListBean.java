/*
 * Holds a user's media as three lists: image addresses, plus sound and video clips that each pair
 * a URL with a whole-second duration. The outer class and both nested clip types implement
 * Serializable, which the nested types need for the outer object to serialize along with its
 * lists. Only getters are exposed, so values come from whatever fills the fields, such as a JSON
 * parser.
 */
package com.vallatec.kwan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户的图片、声音和视频。Passed between screens as a Serializable extra.
 */
public class VoiceListBean implements Serializable {

    private List<String> image;//图片地址
    /**
     * Each clip carries its own URL and length, unlike images, which are bare address strings.
     */
    private List<SoundBean> sound;
    private List<VideoBean> video;

    public List<String> getImage() {
        return image;
    }

    public List<SoundBean> getSound() {
        return sound;
    }

    public List<VideoBean> getVideo() {
        return video;
    }

    /**
     * 一段声音。
     */
    public static class SoundBean implements Serializable {

        private String url;
        private int duration;//秒

        public String getUrl() {
            return url;
        }

        public int getDuration() {
            return duration;
        }
    }

    /**
     * 一段视频。
     */
    public static class VideoBean implements Serializable {

        private String url;
        private int duration;//秒

        public String getUrl() {
            return url;
        }

        public int getDuration() {
            return duration;
        }
    }
}
