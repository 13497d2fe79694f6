/*
 * Models one room: ids, owner data, display strings, channel and token strings, announcements,
 * mode flags, and nested objects for the owner, switches, online room and privileges. Most String
 * getters return an empty string for null, while object getters return the stored value, except
 * getSuper_box_switch, which creates and keeps a default. Being Serializable, the whole bean can
 * be written as one object, but serialization throws at runtime if any referenced nested object's
 * type is not itself Serializable.
 */
package com.vallatec.lianyin.bean;

import com.vallatec.kwan.bean.FriendListBean;
import com.vallatec.kwan.bean.Privilege;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.utils.EmptyUtils;

import java.io.Serializable;

public class RoomBean implements Serializable {

    private int id;
    /**
     * owner, owner_info and owner_name are independent fields; setting one does not update the
     * others.
     */
    private int owner;
    private String owner_yunxin_id;
    private String name;
    private String avatar;
    private String background;
    private String tag;
    private String agora_channel;

    private String password;
    private String yunxin_room_id;
    private String agora_token;
    private String announcement;
    private String system_announcement;
    private int online_user_count;
    private boolean pk_mode;
    private boolean is_mc_gift;
    private boolean is_lineup;
    private boolean lucky;

    /**
     * cute_id is a boxed Integer and may be null; assigning the result to an int unboxes it and
     * throws NullPointerException when it is unset.
     */
    public Integer getCute_id() {
        return cute_id;
    }

    public void setCute_id(Integer cute_id) {
        this.cute_id = cute_id;
    }

    private Integer cute_id;//房间的可爱等级

    public boolean isLucky_need_certification() {
        return lucky_need_certification;
    }

    public void setLucky_need_certification(boolean lucky_need_certification) {
        this.lucky_need_certification = lucky_need_certification;
    }

    //幸运礼物认证开关
    private boolean lucky_need_certification;

    //房主性别
    private String owner_sex;
    public String getOwner_sex() {
        return owner_sex == null ? "" : owner_sex;
    }

    public void setOwner_sex(String owner_sex) {
        this.owner_sex = owner_sex;
    }


    /**
     * package_lucky and lucky are separate flags, each false until set.
     */
    private boolean package_lucky;
    private int priority;
    private UserBean owner_info;
    private SpuerBoxSwitchBean super_box_switch;

    public UserBean getOwner_info() {
        return owner_info;
    }

    public void setOwner_info(UserBean owner_info) {
        this.owner_info = owner_info;
    }

    //房间收益标识(pro)
    private boolean is_revenue;

    /**
     * The accessor is named is_revenue() rather than isIs_revenue(); the flag is false until set.
     */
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

    /**
     * Like the other String getters, null maps to an empty string, so callers cannot tell an unset
     * value from an explicit empty one.
     */
    public String getOwner_yunxin_id() {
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

    /**
     * A plain stored count; nothing here updates it as users join or leave.
     */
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

    private String owner_name;

    public String getOwner_name() {
        return owner_name == null ? "" : owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }


    public boolean is_lineup() {
        return is_lineup;
    }

    public void setIs_lineup(boolean is_lineup) {
        this.is_lineup = is_lineup;
    }


    /**
     * Creates a default SpuerBoxSwitchBean on first read and stores it, so repeated calls return
     * the same instance and changes made to it stay in the room.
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

    //转盘红包切换
    private boolean turntable_mode;

    /**
     * pk_mode and turntable_mode are independent booleans; nothing here keeps them mutually
     * exclusive.
     */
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


    private FriendListBean.OnlineRoomBean online_room;

    /**
     * online_room and privileges are returned as stored and may be null, unlike
     * RoomUser.getPrivileges, which creates a default.
     */
    public FriendListBean.OnlineRoomBean getOnline_room() {
        return online_room;
    }

    public void setOnline_room(FriendListBean.OnlineRoomBean online_room) {
        this.online_room = online_room;
    }

    private Privilege privileges;

    public Privilege getPrivileges() {
        return privileges;
    }

    public void setPrivileges(Privilege privileges) {
        this.privileges = privileges;
    }

    /**
     * vip_level defaults to 0 until set.
     */
    private int vip_level;


    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    /**
     * Autoboxes lucky and passes it to EmptyUtils.isEmpty; when that check reports empty the
     * result is false, otherwise the stored flag is returned.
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
