/*
 * Room entity stored in the system_message table, holding a points response on top of the
 * PointBaseBean fields. The response includes credit and exchange balances, an order id and
 * status, a message, and expiry details. Each private column is reached through its getter and
 * setter. String getters turn null into an empty string, so callers can use the text without null
 * checks.
 */
package com.vallatec.lianyin.bean.points;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

//返回的信息
@Entity(tableName = "system_message")
public class PointsBean extends PointBaseBean {

    public boolean isNeed_pop() {
        return need_pop;
    }

    public void setNeed_pop(boolean need_pop) {
        this.need_pop = need_pop;
    }

    /**
     * Stored in the need_pop column and false until set, since an unset boolean field defaults to
     * false.
     */
    @ColumnInfo(name = "need_pop")
    private boolean need_pop;

    //到期时间
    @ColumnInfo(name = "expired_at")
    private String expired_at;

    public String getExpired_at() {
        // Returns "" instead of null, so a missing expiry reads as empty text.
        return expired_at == null ? "" : expired_at;
    }

    public void setExpired_at(String expired_at) {
        this.expired_at = expired_at;
    }

    //靓号
    @ColumnInfo(name = "medal_text")
    private String medal_text;

    public String getMedal_text() {
        return medal_text == null ? "" : medal_text;
    }

    public void setMedal_text(String medal_text) {
        this.medal_text = medal_text;
    }

    //靓号到期时间
    @ColumnInfo(name = "days_expired")
    private int days_expired;

    /**
     * Unlike expired_at, this is an int column, so an unset value reads as 0 rather than as empty
     * text.
     */
    public int getDays_expired() {
        return days_expired;
    }

    public void setDays_expired(int days_expired) {
        this.days_expired = days_expired;
    }

    //用户Id
    @ColumnInfo(name = "user_id")
    private int user_id;

    //Id
    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    //用户当前积分余额
    @ColumnInfo(name = "credit_balance")
    private int credit_balance;

    public int getCredit_balance() {
        return credit_balance;
    }

    public void setCredit_balance(int credit_balance) {
        this.credit_balance = credit_balance;
    }

    //用户累计积分
    @ColumnInfo(name = "credit_count")
    private int credit_count;

    public int getCredit_count() {
        return credit_count;
    }

    public void setCredit_count(int credit_count) {
        this.credit_count = credit_count;
    }


    //用户兑换余额
    @ColumnInfo(name = "point_balance")
    private double point_balance;

    /**
     * Stored as a double while the other amounts are int, so fractions are kept. For example, 12.5
     * survives here, whereas credit_balance holds only whole numbers.
     */
    public double getPoint_balance() {
        return point_balance;
    }

    public void setPoint_balance(double point_balance) {
        this.point_balance = point_balance;
    }

    //消息
    @ColumnInfo(name = "msg")
    private String msg;

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    //订单状态
    @ColumnInfo(name = "status")
    private String status;

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    //订单Id
    @ColumnInfo(name = "transaction_id")
    private String transaction_id;

    public String getTransaction_id() {
        return transaction_id == null ? "" : transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    //用户兑换人民币
    @ColumnInfo(name = "money")
    private int money;

    /**
     * An int column, so a fractional amount cannot be stored. An unset value reads as 0.
     */
    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
