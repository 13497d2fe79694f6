package com.vallatec.kwan.bean;

/**
 * RxBus 事件，type 区分事件。Type 1 is posted when a one-to-one call ends.
 */
public class CommonType {

    private int type;

    public CommonType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
