package com.netease.nim.uikit.business.session.fragment;

/**
 * Base of the room chat rows. MESSAGE_TYPE is the row's view type in RoomMessageAdapter2; the
 * other fields describe the sender.
 */
public class CommentShowBean {
    private int MESSAGE_TYPE;
    //财富等级
    private int level;
    private String id;
    private String name;
    //勋章图片和名称
    private String privilege_img;
    private String privilege_name;
    private String medal_color;
    //魅力值
    private int charm;
    private String sex;
    private String birthday;
    private String headImg;

    public CommentShowBean(int MESSAGE_TYPE, int level, String id, String name, String privilege_img, String privilege_name) {
        this.MESSAGE_TYPE = MESSAGE_TYPE;
        this.level = level;
        this.id = id;
        this.name = name;
        this.privilege_img = privilege_img;
        this.privilege_name = privilege_name;
    }

    public CommentShowBean(int MESSAGE_TYPE, int level, String id, String name, String privilege_img, String privilege_name,
                           int charm, String sex, String birthday, String headImg) {
        this(MESSAGE_TYPE, level, id, name, privilege_img, privilege_name);
        this.charm = charm;
        this.sex = sex;
        this.birthday = birthday;
        this.headImg = headImg;
    }

    public int getMESSAGE_TYPE() {
        return MESSAGE_TYPE;
    }

    public int getLevel() {
        return level;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrivilege_img() {
        return privilege_img;
    }

    public String getPrivilege_name() {
        return privilege_name;
    }

    /**
     * No constructor takes the medal colour; it stays null until setMedal_color is called.
     */
    public String getMedal_color() {
        return medal_color;
    }

    public void setMedal_color(String medal_color) {
        this.medal_color = medal_color;
    }

    public int getCharm() {
        return charm;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadImg() {
        return headImg;
    }
}
