/*
 * The full tag catalogue as received: each tag's text is split by gender in TagBean, so the reader
 * picks M or F for the viewer. TagsListBean3 has the same shape with the text already chosen, and
 * this class stays read-only apart from use.
 */
package com.vallatec.kwan.bean;

import java.io.Serializable;
import java.util.List;

//一组标签（全部标签，文字按性别区分）
public class TagsListBean2 implements Serializable {

    private String name;
    private String icon;
    private List<TagsBean> tags;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    /**
     * 一个标签。
     */
    public static class TagsBean implements Serializable {

        private TagBean tag;
        private int val;
        private int hit;
        private int use;//1 已选

        public TagBean getTag() {
            return tag;
        }

        public int getVal() {
            return val;
        }

        public int getHit() {
            return hit;
        }

        public int getUse() {
            return use;
        }

        /**
         * The only setter in this catalogue, so a selection can be toggled in place while
         * everything else stays as parsed.
         */
        public void setUse(int use) {
            this.use = use;
        }

        /**
         * 按性别区分的标签文字。
         */
        public static class TagBean implements Serializable {

            /**
             * The field names are single capital letters, so a reader that maps fields by name
             * expects JSON keys exactly M and F; getM or getF returns null when that text is
             * absent.
             */
            private String M;//男生看到的文字
            private String F;//女生看到的文字

            public String getM() {
                return M;
            }

            public String getF() {
                return F;
            }
        }
    }
}
