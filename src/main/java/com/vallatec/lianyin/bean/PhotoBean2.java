/*
 * Wraps a single photo link whose getter returns an empty string in place of null.
 */
package com.vallatec.lianyin.bean;

public class PhotoBean2 {
    /**
     * 类描述：图片链接
     */
        private String url;//	照片链接

        public String getUrl() {
            return url==null ? "":url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
}
