/*
 * Holds one user's account record: identity and payout details (real name, ID number, phone,
 * alipay fields) alongside balances, item counts and several on/off flags. Each field has its own
 * getter and setter. None of them validates or derives a value, except the fill_in reader, which
 * first checks the flag with EmptyUtils. Field names keep the snake_case form of the sample keys
 * in the comment below, so renaming one separates it from that key.
 */
package com.vallatec.lianyin.bean;

import com.vallatec.kwan.utils.EmptyUtils;

public class AccountBean {

    /**
     * alipay_account : null
     * alipay_account_name : null
     * id_number : null
     * phone : null
     * real_name : null
     * user_id : 2
     */

    private String real_name;
    private int user_id;
    private String id_number;
    private String phone;
    private String alipay_account;
    private String alipay_account_name;
    /**
     * Balances are doubles, so 0.1 plus 0.2 is held as 0.30000000000000004 rather than exactly
     * 0.3; round before displaying or comparing them.
     */
    private double credit_balance;
    private double point_balance;
    private int hammer;
    private int diamond_hammer;
    /**
     * Primitive flags start as false, so a record that never receives fill_in, pay_password or
     * withdraw reads false from the getter.
     */
    private boolean fill_in;
    private int luck_point;
    private boolean pay_password;
    private boolean withdraw;
    private int box_ticket;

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

    /**
     * Returns false whenever EmptyUtils.isEmpty reports the flag empty, otherwise the stored
     * value; the primitive is boxed for that call, and an unset flag is already false, so both
     * paths give false on a fresh object.
     */
    public boolean isFill_in() {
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
