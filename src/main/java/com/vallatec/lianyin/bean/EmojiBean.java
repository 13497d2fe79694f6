/*
 * One emoji entry: id, name, an image resource int, an animation int, an svgaUrl string, an extra
 * string and a startAnim flag. The constructor sets id, name, imgId and svgaUrl only; animationId
 * and extra stay at 0 and null until their setters run. Every String getter returns "" in place of
 * null.
 */
package com.vallatec.lianyin.bean;

public class EmojiBean {

    private String id;
    private String name;
    private int imgId;
    private int animationId;
    private String svgaUrl;
    private String extra;
    /**
     * Explicitly false, the same as the boolean default; it changes only through setStartAnim.
     */
    private boolean startAnim = false;

    public EmojiBean(String id, String name, int imgId, String svgaUrl) {
        this.id = id;
        this.name = name;
        this.imgId = imgId;
        this.svgaUrl = svgaUrl;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public int getAnimationId() {
        return animationId;
    }

    public void setAnimationId(int animationId) {
        this.animationId = animationId;
    }

    public String getSvgaUrl() {
        return svgaUrl == null ? "" : svgaUrl;
    }

    public void setSvgaUrl(String svgaUrl) {
        this.svgaUrl = svgaUrl;
    }

    public String getExtra() {
        return extra == null ? "" : extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isStartAnim() {
        return startAnim;
    }

    public void setStartAnim(boolean startAnim) {
        this.startAnim = startAnim;
    }
}
