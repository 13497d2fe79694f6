/*
 * Holds the settings and state of one room as a Serializable bean. Most String getters return ""
 * when the field is null, so callers can skip null checks on those. Object fields are returned as
 * stored, except super_box_switch, which the getter creates on first read. Primitive fields
 * default to 0 or false when not set.
 */
package com.netease.nim.uikit.business.session.activity;

import com.vallatec.kwan.bean.FriendListBean;
import com.vallatec.kwan.bean.Privilege;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.utils.EmptyUtils;

import java.io.Serializable;

public class RoomBean implements Serializable {


    /**
     * These two mode flags, like the other primitive booleans here, read false until set.
     */
    private boolean pk_mode;
    private boolean turntable_mode;
    private int priority;
    /**
     * The room's numeric id, which is 0 when not set. GlobalGiftView2 reports a comparable room id
     * on click.
     */
    private int id;
    private int owner;
    /**
     * This and the other String fields below read back as "" rather than null.
     */
    private String owner_yunxin_id;
    private String name;
    private String avatar;
    private String background;
    private String tag;
    private boolean is_revenue;
    private String agora_channel;
    private String password;
    private boolean is_lineup;
    private String yunxin_room_id;
    private String agora_token;
    private int online_user_count;
    private String announcement;
    private String system_announcement;
    /**
     * No fallback object is supplied, so getOwner_info may return null.
     */
    private UserBean owner_info;
    private boolean package_lucky;
    private boolean is_mc_gift;
    private String owner_name;
    /**
     * Boxed so that an absent value stays null instead of 0. Unboxing a null result throws
     * NullPointerException.
     */
    private Integer cute_id;
    private boolean lucky_need_certification;
    /**
     * May be null when stored. Reads go through the lazy getter.
     */
    private SpuerBoxSwitchBean super_box_switch;
    private String owner_sex;
    private int vip_level;
    private Privilege privileges;
    private boolean lucky;
    private FriendListBean.OnlineRoomBean online_room;

    public FriendListBean.OnlineRoomBean getOnline_room() {
        return online_room;
    }

    public Privilege getPrivileges() {
        return privileges;
    }

    public void setPrivileges(Privilege privileges) {
        this.privileges = privileges;
    }

    public void setOnline_room(FriendListBean.OnlineRoomBean online_room) {
        this.online_room = online_room;
    }

    public boolean isPk_mode() {
        return pk_mode;
    }

    public void setPk_mode(boolean pk_mode) {
        this.pk_mode = pk_mode;
    }

    public boolean isTurntable_mode() {
        return turntable_mode;
    }

    public void setTurntable_mode(boolean turntable_mode) {
        this.turntable_mode = turntable_mode;
    }

    /**
     * Creates an empty switch on first read and stores it, so later reads return the same instance
     * and it is included if the bean is serialised again.
     */
    public SpuerBoxSwitchBean getSuper_box_switch() {
        if (super_box_switch == null) {
            super_box_switch = new SpuerBoxSwitchBean();
        }
        return super_box_switch;
    }

    public void setSuper_box_switch(SpuerBoxSwitchBean super_box_switch) {
        this.super_box_switch = super_box_switch;
    }

    /**
     * The getter uses the field name itself rather than the isX form used by isPk_mode.
     */
    public boolean is_lineup() {
        return is_lineup;
    }

    public void setIs_lineup(boolean is_lineup) {
        this.is_lineup = is_lineup;
    }

    public UserBean getOwner_info() {
        return owner_info;
    }

    public void setOwner_info(UserBean owner_info) {
        this.owner_info = owner_info;
    }

    public boolean is_revenue() {
        return is_revenue;
    }

    public void setIs_revenue(boolean is_revenue) {
        this.is_revenue = is_revenue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public String getOwner_yunxin_id() {
        // A null id reads as "", so equality checks against it never throw.
        return owner_yunxin_id == null ? "" : owner_yunxin_id;
    }

    public void setOwner_yunxin_id(String owner_yunxin_id) {
        this.owner_yunxin_id = owner_yunxin_id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBackground() {
        return background == null ? "" : background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getTag() {
        return tag == null ? "" : tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAgora_channel() {
        return agora_channel == null ? "" : agora_channel;
    }

    public void setAgora_channel(String agora_channel) {
        this.agora_channel = agora_channel;
    }

    public String getPassword() {
        // A null value reads as "", so an empty check cannot tell an unset password from an
        // explicitly empty one.
        return password == null ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getYunxin_room_id() {
        return yunxin_room_id == null ? "" : yunxin_room_id;
    }

    public void setYunxin_room_id(String yunxin_room_id) {
        this.yunxin_room_id = yunxin_room_id;
    }

    public String getAgora_token() {
        return agora_token == null ? "" : agora_token;
    }

    public void setAgora_token(String agora_token) {
        this.agora_token = agora_token;
    }

    public int getOnline_user_count() {
        return online_user_count;
    }

    public void setOnline_user_count(int online_user_count) {
        this.online_user_count = online_user_count;
    }

    public String getAnnouncement() {
        return announcement == null ? "" : announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getSystem_announcement() {
        return system_announcement == null ? "" : system_announcement;
    }

    public void setSystem_announcement(String system_announcement) {
        this.system_announcement = system_announcement;
    }

    public boolean isPackage_lucky() {
        return package_lucky;
    }

    public void setPackage_lucky(boolean package_lucky) {
        this.package_lucky = package_lucky;
    }

    public boolean is_mc_gift() {
        return is_mc_gift;
    }

    public void setIs_mc_gift(boolean is_mc_gift) {
        this.is_mc_gift = is_mc_gift;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getOwner_name() {
        return owner_name == null ? "" : owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    /**
     * Returns the boxed value as stored, possibly null.
     */
    public Integer getCute_id() {
        return cute_id;
    }

    public void setCute_id(Integer cute_id) {
        this.cute_id = cute_id;
    }

    public boolean isLucky_need_certification() {
        return lucky_need_certification;
    }

    public void setLucky_need_certification(boolean lucky_need_certification) {
        this.lucky_need_certification = lucky_need_certification;
    }

    public String getOwner_sex() {
        return owner_sex == null ? "" : owner_sex;
    }

    public void setOwner_sex(String owner_sex) {
        this.owner_sex = owner_sex;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    /**
     * Returns false when EmptyUtils.isEmpty reports the boxed flag empty, and the stored flag
     * otherwise.
     */
    public boolean isLucky() {
        if (EmptyUtils.isEmpty(lucky)) {
            return false;
        }
        return lucky;
    }

    public void setLucky(boolean lucky) {
        this.lucky = lucky;
    }
}
