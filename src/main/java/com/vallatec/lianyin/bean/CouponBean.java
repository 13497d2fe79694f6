/*
 * Holds usable and expired coupons as two lists sharing one entry type; either list stays null if
 * the payload omits it.
 */
package com.vallatec.lianyin.bean;

import java.util.List;

/**
 * 我的优惠券：valid 可用，invalid 已失效，两组条目结构相同。
 */
public class CouponBean {

    private List<ValidBean> valid;
    private List<ValidBean> invalid;

    public List<ValidBean> getValid() {
        return valid;
    }

    public List<ValidBean> getInvalid() {
        return invalid;
    }

    /**
     * Entry type shared by both lists; times counts seconds, so 3600 means one hour of calls.
     */
    public static class ValidBean {

        private String name;
        //可通话时长（秒）
        private int times;
        private String expired_at;

        public String getName() {
            return name;
        }

        public int getTimes() {
            return times;
        }

        public String getExpired_at() {
            return expired_at;
        }
    }
}
