/*
 * A named group of selectable tags. TagsBean carries the server's data (text, value, type)
 * together with client state (select, beanPosition), so one list can drive a tag picker and
 * remember what was picked. Both classes are Serializable, so a group can be passed between
 * screens.
 */
package com.vallatec.kwan.bean;

import java.io.Serializable;
import java.util.List;

//一组标签
public class TagsListBean implements Serializable {

    private String name;//分组名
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

    public List<TagsBean> getTags() {
        return tags;
    }

    /**
     * Stores the given list itself, so the caller and this group share it afterwards.
     */
    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * 一个标签。
     */
    public static class TagsBean implements Serializable {

        private String tag;//标签文字
        /**
         * val is an int tag value kept alongside the display text; a missing key reads as 0.
         */
        private int val;//标签值
        private boolean select;//是否选中，客户端状态
        private int type;//1 系统标签 / 2 自定义标签
        private int beanPosition;//所在分组的位置，-1 不属于分组
        /**
         * In TagsListBean2 and TagsListBean3 a use of 1 means selected, but here selection is held
         * in the separate select flag and nothing keeps the two in step.
         */
        private int use;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getVal() {
            return val;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getBeanPosition() {
            return beanPosition;
        }

        public void setBeanPosition(int beanPosition) {
            this.beanPosition = beanPosition;
        }

        public int getUse() {
            return use;
        }

        public void setUse(int use) {
            this.use = use;
        }
    }
}
