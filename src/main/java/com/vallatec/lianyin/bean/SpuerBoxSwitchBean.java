/*
 * Holds an on/off switch with start and end strings. The string getters map null to "", so callers
 * get an empty string instead of null.
 */
package com.vallatec.lianyin.bean;

import java.io.Serializable;

//超级木箱开关
public class SpuerBoxSwitchBean implements Serializable {
    private String start;    //开始时间
    private String end;    //结束时间
    private boolean is_open;    //是否开

    public String getStart() {
        return start == null ? "" : start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end == null ? "" : end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * The getter is named is_open rather than following the isXxx bean form; an unset value reads
     * false.
     */
    public boolean is_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }
}
