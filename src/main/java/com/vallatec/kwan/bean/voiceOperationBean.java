/*
 * A read-only holder for an in-call notice: the channel it concerns, the operation name, and the
 * balance that comes with balance notices.
 */
package com.vallatec.kwan.bean;

//通话过程中的操作通知（取消、拒绝、接听、挂断、余额）
public class voiceOperationBean {

    private String channel;
    private String operation;
    private int balance;//余额，BalanceNotify 时带

    public String getChannel() {
        return channel;
    }

    public String getOperation() {
        return operation;
    }

    public int getBalance() {
        return balance;
    }
}
