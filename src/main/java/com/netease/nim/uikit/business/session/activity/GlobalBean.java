package com.netease.nim.uikit.business.session.activity;

/**
 * Base of the global broadcast beans. type names the broadcast, e.g. "box" or "lucky".
 */
public class GlobalBean {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
