/*
 * Carries one call record on top of GlobalBean: popularity, luck points, a count and a ticket
 * number, a creation time, text content, a transaction id, the sending and receiving users and a
 * room id. The three String getters swap null for an empty string, so callers can display or
 * compare them without null checks. The UserBean getters return whatever was set, including null.
 */
package com.vallatec.lianyin.bean;

import com.vallatec.kwan.bean.UserBean;

public class CallBean extends GlobalBean {

    /**
     * created_at : 2020-08-07 15:42:13
     * count : 1
     * luck_point : 166
     * popularity : 123
     * ticket_num : -1
     * transaction_id : 20210830201605cb2a000000293568
     */
    private int popularity;
    private int luck_point;
    private int count;
    /**
     * ticket_num is a signed int and the sample above holds -1, so do not assume it is a
     * non-negative count.
     */
    private int ticket_num;
    private String created_at;
    private String content;
    private String transaction_id;
    private UserBean from_user;
    private UserBean to_user;
    private int room_id;

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public int getLuck_point() {
        return luck_point;
    }

    public void setLuck_point(int luck_point) {
        this.luck_point = luck_point;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTicket_num() {
        return ticket_num;
    }

    public void setTicket_num(int ticket_num) {
        this.ticket_num = ticket_num;
    }

    public String getCreated_at() {
        // Returns "" in place of null, so after setCreated_at(null) this getter gives "" and null
        // cannot be told apart from an empty value through it.
        return created_at == null ? "" : created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTransaction_id() {
        return transaction_id == null ? "" : transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    /**
     * Unlike the String getters, no substitution happens here: an unset sender comes back null and
     * must be checked before use.
     */
    public UserBean getFrom_user() {
        return from_user;
    }

    public void setFrom_user(UserBean from_user) {
        this.from_user = from_user;
    }

    public UserBean getTo_user() {
        return to_user;
    }

    public void setTo_user(UserBean to_user) {
        this.to_user = to_user;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

}
