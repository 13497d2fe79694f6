/*
 * Serializable holder for two integer amounts, credit_balance and red_packet_value, each behind a
 * plain getter and setter. Both are ints, so fractional amounts cannot be stored and a missing
 * value reads as 0.
 */
package com.vallatec.lianyin.bean;

import java.io.Serializable;

public class BatteryBean implements Serializable {
    /**
     * credit_balance : 170
     * red_packet_value : 17000
     */

    private int credit_balance;
    private int red_packet_value;

    public int getRed_packet_value() {
        return red_packet_value;
    }

    public void setRed_packet_value(int red_packet_value) {
        this.red_packet_value = red_packet_value;
    }

    public int getCredit_balance() {
        return credit_balance;
    }

    public void setCredit_balance(int credit_balance) {
        this.credit_balance = credit_balance;
    }
}
