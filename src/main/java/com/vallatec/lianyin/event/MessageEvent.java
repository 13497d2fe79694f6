/*
 * Generic event that pairs a string tag with a payload of any type; both are fixed at construction
 * and only read, so subscribers tell events apart by the tag.
 */
package com.vallatec.lianyin.event;

/**
 * EventBus 事件：tag 区分事件，message 是随事件带的数据（可为 null）。
 */
public class MessageEvent<T> {

    private String tag;
    private T message;

    public MessageEvent(String tag, T message) {
        this.tag = tag;
        this.message = message;
    }

    public String getTag() {
        return tag;
    }

    public T getMessage() {
        return message;
    }
}
