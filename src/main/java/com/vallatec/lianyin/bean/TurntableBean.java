/*
 * Holds one turntable round: its creator, room, amounts, seat list, winner, log data, timing
 * fields and counters, all with pass-through accessors. The money-like values amount, win_amount
 * and total_amount are Strings and must be parsed before any arithmetic. timestamp is a long,
 * while the other times are Strings.
 */
package com.vallatec.lianyin.bean;

import java.util.List;

public class TurntableBean {

    private CreatorBean creator;
    private RoomBean room;
    private String amount;
    private int num;
    /**
     * reborn and reborn_times are separate fields, and nothing here keeps them consistent, so a
     * true flag alongside zero times is possible.
     */
    private boolean reborn;
    private int status;
    private String create_time;
    private String begin_time;
    /**
     * Declared as Object, so its runtime type depends on what the deserializer produced. With
     * Gson, for example, a JSON number becomes a Double, a string becomes a String and null stays
     * null, so callers must check with instanceof before casting.
     */
    private Object end_time;
    private String win_amount;
    private int round_index;
    private int in_num;
    private String total_amount;
    private WinnerBean winner;
    private LogDataBean log_data;
    private int id;
    /**
     * Stays null when no value was set, so callers must check for null before iterating.
     */
    private List<ChairsBean> chairs;
    /**
     * reborn_times, effective_time, timestamp and event have package access rather than private,
     * so classes in this package can read or write them directly, bypassing the setters.
     */
    int reborn_times;
    public int getReborn_times() {
        return reborn_times;
    }

    public void setReborn_times(int reborn_times) {
        this.reborn_times = reborn_times;
    }
    int effective_time;
    public int getEffective_time() {
        return effective_time;
    }

    public void setEffective_time(int effective_time) {
        this.effective_time = effective_time;
    }

    /**
     * timestamp is a long, so it can hold values beyond the int maximum of 2147483647, such as
     * millisecond epoch times.
     */
    long timestamp;
    String event;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
    public LogDataBean getLog_data() {
        return log_data;
    }

    public void setLog_data(LogDataBean log_data) {
        this.log_data = log_data;
    }
    public CreatorBean getCreator() {
        return creator;
    }

    public void setCreator(CreatorBean creator) {
        this.creator = creator;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RoomBean getRoom() {
        return room;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isReborn() {
        return reborn;
    }

    public void setReborn(boolean reborn) {
        this.reborn = reborn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public WinnerBean getWinner() {
        return winner;
    }

    public void setWinner(WinnerBean winner) {
        this.winner = winner;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public Object getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Object end_time) {
        this.end_time = end_time;
    }

    public String getWin_amount() {
        return win_amount;
    }

    public void setWin_amount(String win_amount) {
        this.win_amount = win_amount;
    }

    public int getRound_index() {
        return round_index;
    }

    public void setRound_index(int round_index) {
        this.round_index = round_index;
    }

    public int getIn_num() {
        return in_num;
    }

    public void setIn_num(int in_num) {
        this.in_num = in_num;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public List<ChairsBean> getChairs() {
        return chairs;
    }

    public void setChairs(List<ChairsBean> chairs) {
        this.chairs = chairs;
    }

}
