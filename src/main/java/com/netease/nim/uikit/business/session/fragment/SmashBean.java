package com.netease.nim.uikit.business.session.fragment;

/**
 * smash_info of a lucky rank row: how many draws were made.
 */
public class SmashBean {
    private int total_count;

    public int getTotal_count() {
        return total_count;
    }
}
