package com.netease.nim.uikit.business.session.fragment;

/**
 * 开盒记录，由 Gson 从 get_lucky_logs 的每一项读出
 */
public class WinRecordBean {
    private int get_count;
    private String total_value;
    private String created_at;
    private String hammer_type;//锤子类型
    private String total_count;//写入锤子总数量

    public int getGet_count() {
        return get_count;
    }

    public String getTotal_value() {
        return total_value;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getHammer_type() {
        return hammer_type;
    }

    public String getTotal_count() {
        return total_count;
    }
}
