/*
 * Read-only result of a transfer; both values are strings, so the record id is not read as a
 * number.
 */
package com.vallatec.lianyin.bean;

/**
 * 转账成功后返回的记录 id 和留言。
 */
public class TransferBean {

    private String message;
    private String record_id;

    public String getMessage() {
        return message;
    }

    public String getRecord_id() {
        return record_id;
    }
}
