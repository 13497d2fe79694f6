// Stand-in for the NetEase IM SDK's CustomNotification (the served 3.2.0 does not fit the calls): a pass-through
// notification whose content is app-defined text (JSON here).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomNotification implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
