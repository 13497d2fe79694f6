/*
 * Describes one exclusive privilege tier: icon, bonus rate, description, name, whether it is
 * unlocked, and a list of PayGoldMoneyItemBean entries. String getters map null to an empty
 * string.
 */
package com.vallatec.lianyin.bean;

import java.util.ArrayList;
import java.util.List;

public class PayDetailItemBean {
    String icon;//图标
    String bonus_rate;//尊享奖励
    String desc;//尊享描述
    String name;//尊享名称
    boolean is_open;//是否达成开启
    List<PayGoldMoneyItemBean> list;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The getter is named is_open rather than isIs_open, and the flag is false until set.
     */
    public boolean is_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBonus_rate() {
        return bonus_rate == null ? "" : bonus_rate;
    }

    public void setBonus_rate(String bonus_rate) {
        this.bonus_rate = bonus_rate;
    }

    /**
     * A null list gives a fresh empty ArrayList that is not stored back, so adding to it does not
     * change the bean.
     */
    public List<PayGoldMoneyItemBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<PayGoldMoneyItemBean> list) {
        this.list = list;
    }
}
