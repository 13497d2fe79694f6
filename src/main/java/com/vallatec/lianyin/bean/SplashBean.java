/*
 * Carries splash-screen settings: an image link, a click target, a time window, a display duration
 * and a click flag. Every String getter turns null into "", so callers never receive null, while
 * the setters store null as given.
 */
package com.vallatec.lianyin.bean;

public class SplashBean {

    private String icon_url;  //图片链接
    private String click_url;//点击跳转链接
    private String start_time;  //开始时间
    private String end_time;        //结束时间
    /**
     * Kept as text, and an unset value reads back as "". A caller converting it with
     * Integer.parseInt must therefore handle the NumberFormatException that "" raises.
     */
    private String activity_time;     //花几秒跳转到首页
    private boolean can_click;   // 是否允许点击跳转
    public boolean isCan_click() {
        return can_click;
    }

    public void setCan_click(boolean can_click) {
        this.can_click = can_click;
    }
    public String getIcon_url() {
        return icon_url== null ? "" : icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getClick_url() {
        return click_url== null ? "" : click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public String getStart_time() {
        return start_time== null ? "" : start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time== null ? "" : end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getActivity_time() {
        return activity_time== null ? "" : activity_time;
    }
    public void setActivity_time(String activity_time) {
        this.activity_time = activity_time;
    }
}
