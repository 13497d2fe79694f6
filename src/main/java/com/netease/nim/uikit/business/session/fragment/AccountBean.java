/*
 * Data holder for one account, mapped by snake_case field names, with counts as ints, balances as
 * doubles, yes/no flags as booleans, and phone, identity and payout account details as strings.
 * Every setter stores its value as given with no checks. Only isFill_in puts a check in front of
 * the stored value.
 */
package com.netease.nim.uikit.business.session.fragment;

import com.vallatec.kwan.utils.EmptyUtils;

public class AccountBean {

    private int box_ticket;
    private int luck_point;
    private String phone;
    private int diamond_hammer;
    /**
     * A boolean flag for whether a payment password exists; the password itself is not held.
     */
    private boolean pay_password;
    private boolean withdraw;
    /**
     * Balances are kept as double, so fractional amounts survive, but sums are subject to binary
     * floating-point rounding.
     */
    private double credit_balance;
    private double point_balance;
    private int hammer;
    private boolean fill_in;
    private int user_id;
    private String alipay_account;
    private String real_name;
    private String alipay_account_name;
    /**
     * Kept as a String so leading zeros and letters in the number are preserved.
     */
    private String id_number;

    public int getBox_ticket() {
        return box_ticket;
    }

    public void setBox_ticket(int box_ticket) {
        this.box_ticket = box_ticket;
    }

    public int getLuck_point() {
        return luck_point;
    }

    public void setLuck_point(int luck_point) {
        this.luck_point = luck_point;
    }

    public boolean isPay_password() {
        return pay_password;
    }

    public void setPay_password(boolean pay_password) {
        this.pay_password = pay_password;
    }

    public boolean isWithdraw() {
        return withdraw;
    }

    public void setWithdraw(boolean withdraw) {
        this.withdraw = withdraw;
    }

    public boolean isFill_in() {
        // The primitive flag is autoboxed for EmptyUtils.isEmpty; if that check passes, false is
        // returned, otherwise the stored flag is returned.
        if (EmptyUtils.isEmpty(fill_in)) {
            return false;
        }
        return fill_in;
    }

    public int getDiamond_hammer() {
        return diamond_hammer;
    }

    public void setDiamond_hammer(int diamond_hammer) {
        this.diamond_hammer = diamond_hammer;
    }

    public void setFill_in(boolean fill_in) {
        this.fill_in = fill_in;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public String getAlipay_account() {
        return alipay_account;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public String getAlipay_account_name() {
        return alipay_account_name;
    }

    public void setAlipay_account_name(String alipay_account_name) {
        this.alipay_account_name = alipay_account_name;
    }

    public double getCredit_balance() {
        return credit_balance;
    }

    public void setCredit_balance(double credit_balance) {
        this.credit_balance = credit_balance;
    }

    public double getPoint_balance() {
        return point_balance;
    }

    public void setPoint_balance(double point_balance) {
        this.point_balance = point_balance;
    }

    public int getHammer() {
        return hammer;
    }

    public void setHammer(int hammer) {
        this.hammer = hammer;
    }


}
