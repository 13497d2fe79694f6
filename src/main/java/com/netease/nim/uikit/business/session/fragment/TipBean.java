package com.netease.nim.uikit.business.session.fragment;

/**
 * 提示文字(断网等)
 */
public class TipBean {
    private String tip;

    public String getTip() {
        return tip;
    }
}
