/*
 * Same group-and-tag shape as TagsListBean2, but tag is a plain string, and every field has a
 * setter, so groups can be built in code as well as parsed. Both classes are Serializable for
 * passing between screens.
 */
package com.vallatec.kwan.bean;

import java.io.Serializable;
import java.util.List;

//一组标签（已按性别取好文字）
public class TagsListBean3 implements Serializable {

    private String name;
    private String icon;
    private List<TagsBean> tags;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * 一个标签。
     */
    public static class TagsBean implements Serializable {

        /**
         * tag is a single resolved string, unlike TagsListBean2, where it is a TagBean holding
         * separate M and F texts.
         */
        private String tag;
        private int val;
        /**
         * hit and val are carried over unchanged from the catalogue form; nothing in this class
         * computes them.
         */
        private int hit;
        private int use;//1 已选

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getVal() {
            return val;
        }

        public void setVal(int val) {
            this.val = val;
        }

        public int getHit() {
            return hit;
        }

        public void setHit(int hit) {
            this.hit = hit;
        }

        public int getUse() {
            return use;
        }

        public void setUse(int use) {
            this.use = use;
        }
    }
}
