/*
 * Serializable holder for a start string, an end string and an open flag. The start and end
 * getters return an empty string in place of null, so callers need no null checks.
 */
package com.netease.nim.uikit.business.session.fragment;

import java.io.Serializable;

public class SpuerBoxSwitchBean implements Serializable {
    private String start;
    private String end;
    private boolean is_open;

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

    public boolean is_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }
}
