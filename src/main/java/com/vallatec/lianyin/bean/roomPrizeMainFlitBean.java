/*
 * Holds a single String, flit, with a plain getter and setter.
 */
package com.vallatec.lianyin.bean;

//房间一元夺宝主页面
public class roomPrizeMainFlitBean {
    private String flit;

    public String getFlit() {
        return flit;
    }

    public void setFlit(String flit) {
        this.flit = flit;
    }
}
