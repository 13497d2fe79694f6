/*
 * Holds one uploaded profile photo or media item: its link, id and media type.
 */
package com.vallatec.lianyin.bean;

public class PhotoBean {
    /**
     * 类描述：主页上传图片个人信息
     */
        private String url;//图片链接
        private int id;//图片id
        private String media_type;//类型

    public PhotoBean(String url, int id, String media_type) {
        this.url = url;
        this.id = id;
        this.media_type = media_type;
    }

    /**
     * Leaves id at 0 and media_type null, so getMedia_type then reports image.
     */
    public PhotoBean(String url) {
            this.url = url;
        }


        public String getUrl() {
            return url==null ? "":url;
        }

        public void setUrl(String url) {
            this.url = url;
        }


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Null falls back to image rather than to an empty string, unlike getUrl.
         */
        public String getMedia_type() {
            return media_type==null ? "image":media_type;
        }

        public void setMedia_type(String media_type) {
            this.media_type = media_type;
        }
    }
