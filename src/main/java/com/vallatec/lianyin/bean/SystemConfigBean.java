/*
 * Holds a single configuration flag; if it is never set, it stays false, so the broadcast switch
 * defaults to off.
 */
package com.vallatec.lianyin.bean;

public class SystemConfigBean {

    private boolean system_broadcast_switch;

    public boolean isSystem_broadcast_switch() {
        return system_broadcast_switch;
    }

    public void setSystem_broadcast_switch(boolean system_broadcast_switch) {
        this.system_broadcast_switch = system_broadcast_switch;
    }
}
