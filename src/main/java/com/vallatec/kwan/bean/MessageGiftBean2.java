/*
 * Wraps a fastjson JSONObject unchanged as a bus event, and receivers read whatever keys they need
 * from getContent.
 */
package com.vallatec.kwan.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * RxBus 事件：宝箱类自定义通知的完整内容。
 */
public class MessageGiftBean2 {

    private JSONObject content;

    public MessageGiftBean2(JSONObject content) {
        this.content = content;
    }

    public JSONObject getContent() {
        return content;
    }
}
