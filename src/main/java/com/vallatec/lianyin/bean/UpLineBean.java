/*
 * Carries one queue count, lineup_number, which reads 0 when unset.
 */
package com.vallatec.lianyin.bean;

public class UpLineBean {

    private int lineup_number;

    public int getLineup_number() {
        return lineup_number;
    }

    public void setLineup_number(int lineup_number) {
        this.lineup_number = lineup_number;
    }
}
