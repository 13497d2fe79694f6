/*
 * Groups three lists: wealth and charm hold HomeRankBean rows, and lucky holds HomeLuckyBean rows;
 * both row types are inner classes. Each list getter returns a new empty ArrayList when its field
 * is null but does not store it, so items added to that returned list are lost. The setters store
 * the given list itself. Row getters replace null Strings with "", except HomeRankBean.getValue.
 */
package com.vallatec.lianyin.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeInfoBean {
    /**
     * wealth : [{"user_id":2,"level":1,"value":"100 萌豆"}]
     * charm : []
     * lucky : []
     */

    List<HomeRankBean> wealth;
    List<HomeRankBean> charm;
    List<HomeLuckyBean> lucky;

    public List<HomeRankBean> getWealth() {
        return wealth==null?new ArrayList<>():wealth;
    }

    public void setWealth(List<HomeRankBean> wealth) {
        this.wealth = wealth;
    }

    public List<HomeRankBean> getCharm() {
        return charm==null?new ArrayList<>():charm;
    }

    public void setCharm(List<HomeRankBean> charm) {
        this.charm = charm;
    }

    public List<HomeLuckyBean> getLucky() {
        return lucky==null?new ArrayList<>():lucky;
    }

    public void setLucky(List<HomeLuckyBean> lucky) {
        this.lucky = lucky;
    }

    /**
     * Non-static inner class: each row keeps a hidden reference to a HomeInfoBean, and new rows
     * must be created through an outer instance, as in info.new HomeRankBean().
     */
    public class HomeRankBean {
        int user_id;
        String avatar;
        int level;
        /**
         * value is a String, unlike level, so sorting by it compares text, and "9" sorts after
         * "100".
         */
        String value;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getAvatar() {
            return avatar==null?"":avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }


    }

    /**
     * Same inner-class rule as HomeRankBean; these rows add count, nickname, desc and prize_name,
     * and every String getter here returns "" for null.
     */
    public class HomeLuckyBean {

        /**
         * user_id : 2
         * count : 3000
         * desc : 100X
         * prize_name : 5666
         */

        int user_id;
        String avatar;
        int count;
        String nickname;
        String desc;
        String prize_name;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getAvatar() {
            return avatar==null?"": avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getDesc() {
            return desc==null?"": desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPrize_name() {
            return prize_name==null?"": prize_name;
        }

        public void setPrize_name(String prize_name) {
            this.prize_name = prize_name;
        }

        public String getNickname() {
            return nickname==null?"": nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

}
