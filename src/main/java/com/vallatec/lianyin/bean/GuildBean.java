/*
 * Mutable guild summary with only a logo and a name; both are null until set, so an absent guild
 * shows as nulls.
 */
package com.vallatec.lianyin.bean;

/**
 * 排行榜公会页当前用户的公会（data.guild_info），fastjson 读取，所以带 setter。
 */
public class GuildBean {

    private String logo;
    private String name;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
