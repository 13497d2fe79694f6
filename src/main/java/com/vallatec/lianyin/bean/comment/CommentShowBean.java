/*
 * Describes who sent a public-screen message, so the adapter can pick a row layout from
 * MESSAGE_TYPE and draw the name, level and medal. The long constructor first runs the short one
 * through this(...) and then adds charm, sex, birthday and avatar. With the short constructor
 * those stay 0 or null. medal_color is filled afterwards through the only setter.
 */
package com.vallatec.lianyin.bean.comment;

/**
 * 房间公屏消息的基类：MESSAGE_TYPE 是 RoomMessageAdapter 的条目类型，其余字段描述发送者。
 * 短构造只带等级和勋章，长构造再带魅力值、性别、生日和头像。
 */
public class CommentShowBean {

    /**
     * Named in capitals but it is an instance field, so each message carries its own row type.
     */
    private int MESSAGE_TYPE;
    //财富等级
    private int level;
    private String id;
    private String name;
    //勋章图片和名称
    private String privilege_img;
    private String privilege_name;
    //勋章文字颜色，构造时不带，由 setMedal_color 设置
    private String medal_color;
    //魅力值
    private int charm;
    private String sex;
    /**
     * Stored by the long constructor, but this class has no getter for it.
     */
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
        // Delegating keeps the six shared fields assigned in one place, so a change to them is
        // made only in the short constructor.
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
