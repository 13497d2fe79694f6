/*
 * A plain mutable holder for a payment channel string and a charge id string; both fields stay
 * null until their setters are called.
 */
package com.vallatec.lianyin.event;

public class ThreePayEvent {
    String channel;
    String chargId;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChargId() {
        return chargId;
    }

    public void setChargId(String chargId) {
        this.chargId = chargId;
    }
}
