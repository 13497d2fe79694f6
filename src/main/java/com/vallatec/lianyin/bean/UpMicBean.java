/*
 * Extends UserBean with a long lineup timestamp and adds no logic; an unset timestamp reads 0.
 */
package com.vallatec.lianyin.bean;

import com.vallatec.kwan.bean.UserBean;

public class UpMicBean extends UserBean {

    private long lineup_timestamp;

    public long getLineup_timestamp() {
        return lineup_timestamp;
    }

    public void setLineup_timestamp(long lineup_timestamp) {
        this.lineup_timestamp = lineup_timestamp;
    }
}
