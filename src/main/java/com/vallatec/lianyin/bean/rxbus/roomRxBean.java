/*
 * Immutable event: type is fixed at construction and only read, so each event needs a new
 * instance.
 */
package com.vallatec.lianyin.bean.rxbus;

/**
 * RxBus 事件，type 区分事件。
 */
public class roomRxBean {

    private int type;

    public roomRxBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
