/*
 * One ranking row: user id, charm and wealth class and value, an end time, game and title strings,
 * winner avatar and name, and a win amount. Every accessor passes values through unchanged, so the
 * String getters can return null.
 */
package com.vallatec.lianyin.bean;

public class EntertainmentRankBean {

    /**
     * charm_class : 1
     * charm_value : 1291245
     * wealth_value : 144431060
     * end_time : 2018-11-02 00:00:00
     * game : 极速飞车
     * title : 冠军奖杯
     * wealth_class : 1
     * winner_avatar : 用户头像
     * winner_name : 用户昵称
     * win_amount : 250
     */

    private int user_id;
    private int charm_class;
    /**
     * charm_value and wealth_value are ints with a ceiling of 2,147,483,647; the sample wealth
     * value 144431060 fits, but a larger incoming value would not.
     */
    private int charm_value;
    private String end_time;
    private String game;
    private String title;
    private int wealth_class;
    private String winner_avatar;
    private String winner_name;
    private int wealth_value;
    /**
     * win_amount is a double while the sample shows 250, so printing it directly gives 250.0.
     */
    private double win_amount;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getWinner_avatar() {
        return winner_avatar;
    }

    public void setWinner_avatar(String winner_avatar) {
        this.winner_avatar = winner_avatar;
    }

    public String getWinner_name() {
        return winner_name;
    }

    public void setWinner_name(String winner_name) {
        this.winner_name = winner_name;
    }

    public int getWealth_value() {
        return wealth_value;
    }

    public void setWealth_value(int wealth_value) {
        this.wealth_value = wealth_value;
    }

    public int getCharm_value() {
        return charm_value;
    }

    public void setCharm_value(int charm_value) {
        this.charm_value = charm_value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public double getWin_amount() {
        return win_amount;
    }

    public void setWin_amount(double win_amount) {
        this.win_amount = win_amount;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getWealth_class() {
        return wealth_class;
    }

    public void setWealth_class(int wealth_class) {
        this.wealth_class = wealth_class;
    }

    public int getCharm_class() {
        return charm_class;
    }

    public void setCharm_class(int charm_class) {
        this.charm_class = charm_class;
    }


}
