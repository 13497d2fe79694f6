package com.netease.nim.uikit.business.session.activity;

import java.io.Serializable;

/**
 * Holds a start string, an end string and an open flag as a Serializable bean. RoomBean creates an
 * empty one when none is stored, in which case start and end read "" and is_open is false.
 */
public class SpuerBoxSwitchBean implements Serializable {
    private String start;
    private String end;
    private boolean is_open;

    /**
     * Null reads as "", which also covers the empty instance RoomBean creates.
     */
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
