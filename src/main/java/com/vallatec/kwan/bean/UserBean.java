/*
 * Holds one user's profile, counters, mode flags, tags, levels, privileges, room, guild role and
 * balance, with a getter and a setter for each field. Some facts come under two names (gender and
 * sex, id and user_id, avatar and url): each response fills only the name it uses, and the other
 * keeps its default. getPrivileges is the only getter that changes state, because it creates an
 * empty Privilege when none was parsed.
 */
package com.vallatec.kwan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息。Read with Gson (fields) and fastjson (setters), and carried in Serializable beans such as
 * RoomBean, so every nested type is Serializable too. Lists of users from different endpoints fill
 * different subsets of these fields.
 */
public class UserBean implements Serializable {

    /**
     * A 0 here means either that the response used user_id instead or that it sent no id at all.
     */
    private int id;//用户 id
    private String name;
    /**
     * avatar and url both hold an avatar image; which one is set depends on the response, and the
     * other stays null.
     */
    private String avatar;
    /**
     * gender and sex are not kept in sync; setting one leaves the other unchanged.
     */
    private String gender;//M 男 / F 女
    private String birthday;//yyyy-MM-dd
    private String signature;
    private String sex;//M / F，部分列表用 sex 而不是 gender
    private int user_id;//部分列表用 user_id 而不是 id
    private String url;//部分列表里的头像
    /**
     * The same idea appears in ProfileBean.current_wealth_class, and the two fields are not
     * linked.
     */
    private int wealth;//财富等级
    private String logo;
    private double score_behind;//距离前一名
    /**
     * These counters are ints, so a missing key reads as 0, which cannot be told apart from a real
     * zero.
     */
    private int follower_count;//粉丝数
    private int following_count;//关注数
    private int visitor;//访客数
    /**
     * is_cute is only the flag; the special number itself is ProfileBean.cute_id.
     */
    private boolean is_cute;//是否靓号
    /**
     * The mode flags are primitive booleans, so a missing key reads as false, meaning the mode is
     * off.
     */
    private boolean teen_mode;//青少年模式
    private boolean stealth_mode;//隐身模式
    private boolean white_user_status;//是否白名单用户
    /**
     * setTags stores the given list itself, so later changes the caller makes to that list show
     * through here; getTags can return null.
     */
    private List<String> tags;
    private ProfileBean profile;
    private Privilege privileges;//特权（头像框、勋章、进场特效）
    private FriendListBean.OnlineRoomBean online_room;//所在房间，不在房间为 null
    /**
     * family is null when the response carries no guild data, so check for null before reading its
     * flags.
     */
    private FamilyBean family;//公会身份
    /**
     * account_info is null unless the response carries balances; unlike getPrivileges,
     * getAccount_info does not create a default.
     */
    private AccountInfoBean account_info;//账户余额

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWealth() {
        return wealth;
    }

    public void setWealth(int wealth) {
        this.wealth = wealth;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public double getScore_behind() {
        return score_behind;
    }

    public void setScore_behind(double score_behind) {
        this.score_behind = score_behind;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public int getFollowing_count() {
        return following_count;
    }

    public void setFollowing_count(int following_count) {
        this.following_count = following_count;
    }

    public int getVisitor() {
        return visitor;
    }

    public void setVisitor(int visitor) {
        this.visitor = visitor;
    }

    public boolean is_cute() {
        return is_cute;
    }

    public void setIs_cute(boolean is_cute) {
        this.is_cute = is_cute;
    }

    public boolean isTeen_mode() {
        return teen_mode;
    }

    public void setTeen_mode(boolean teen_mode) {
        this.teen_mode = teen_mode;
    }

    public boolean isStealth_mode() {
        return stealth_mode;
    }

    public void setStealth_mode(boolean stealth_mode) {
        this.stealth_mode = stealth_mode;
    }

    public boolean isWhite_user_status() {
        return white_user_status;
    }

    public void setWhite_user_status(boolean white_user_status) {
        this.white_user_status = white_user_status;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    public FriendListBean.OnlineRoomBean getOnline_room() {
        return online_room;
    }

    public void setOnline_room(FriendListBean.OnlineRoomBean online_room) {
        this.online_room = online_room;
    }

    public FamilyBean getFamily() {
        return family;
    }

    public void setFamily(FamilyBean family) {
        this.family = family;
    }

    public AccountInfoBean getAccount_info() {
        return account_info;
    }

    public void setAccount_info(AccountInfoBean account_info) {
        this.account_info = account_info;
    }

    /**
     * Built and stored on first read when the JSON has no privileges, so callers can read
     * getPrivileges().getFrame() and the like without a null check.
     */
    public Privilege getPrivileges() {
        // Because the empty Privilege is stored, a user serialized after this call carries it
        // rather than null.
        if (privileges == null) {
            privileges = new Privilege();
        }
        return privileges;
    }

    /**
     * Setting null is allowed; the next getPrivileges call replaces it with a new empty Privilege.
     */
    public void setPrivileges(Privilege privileges) {
        this.privileges = privileges;
    }

    /**
     * 等级、靓号和云信账号。
     */
    public static class ProfileBean implements Serializable {

        /**
         * yunxin_id is a string account id kept apart from the numeric id and user_id.
         */
        private String yunxin_id;
        /**
         * cute_id is a boxed Integer so that a missing special number stays null instead of 0;
         * assigning it to an int without a null check throws NullPointerException.
         */
        private Integer cute_id;//靓号，没有为 null
        /**
         * Levels are plain ints, so a missing key reads as level 0.
         */
        private int current_wealth_class;
        private int current_charm_class;
        /**
         * The wealth experience fields are longs and the charm ones are ints, so wealth values can
         * go past 2147483647 while charm values cannot.
         */
        private long current_wealth_exp_class;
        private long value_to_next_wealth_class;
        private int current_charm_exp_class;
        private int value_to_next_charm_class;

        public String getYunxin_id() {
            return yunxin_id;
        }

        public void setYunxin_id(String yunxin_id) {
            this.yunxin_id = yunxin_id;
        }

        public Integer getCute_id() {
            return cute_id;
        }

        public void setCute_id(Integer cute_id) {
            this.cute_id = cute_id;
        }

        public int getCurrent_wealth_class() {
            return current_wealth_class;
        }

        public void setCurrent_wealth_class(int current_wealth_class) {
            this.current_wealth_class = current_wealth_class;
        }

        public int getCurrent_charm_class() {
            return current_charm_class;
        }

        public void setCurrent_charm_class(int current_charm_class) {
            this.current_charm_class = current_charm_class;
        }

        public long getCurrent_wealth_exp_class() {
            return current_wealth_exp_class;
        }

        public void setCurrent_wealth_exp_class(long current_wealth_exp_class) {
            this.current_wealth_exp_class = current_wealth_exp_class;
        }

        public long getValue_to_next_wealth_class() {
            return value_to_next_wealth_class;
        }

        public void setValue_to_next_wealth_class(long value_to_next_wealth_class) {
            this.value_to_next_wealth_class = value_to_next_wealth_class;
        }

        public int getCurrent_charm_exp_class() {
            return current_charm_exp_class;
        }

        public void setCurrent_charm_exp_class(int current_charm_exp_class) {
            this.current_charm_exp_class = current_charm_exp_class;
        }

        public int getValue_to_next_charm_class() {
            return value_to_next_charm_class;
        }

        public void setValue_to_next_charm_class(int value_to_next_charm_class) {
            this.value_to_next_charm_class = value_to_next_charm_class;
        }
    }

    /**
     * 公会身份。isShaikh() reads "shaikh" and isIsShaikh() reads "isShaikh"; the server sends both keys.
     */
    public static class FamilyBean implements Serializable {

        /**
         * family says whether the user belongs to a guild; familyId stays 0 when the response has
         * no id.
         */
        private boolean family;//是否公会成员
        private int familyId;
        private boolean owner;//厅主
        private boolean admin;//助理
        /**
         * shaikh and isShaikh are stored separately and never reconciled, so a check for the
         * president role has to read the one its response fills.
         */
        private boolean shaikh;
        private boolean isShaikh;//会长

        public boolean isFamily() {
            return family;
        }

        public void setFamily(boolean family) {
            this.family = family;
        }

        public int getFamilyId() {
            return familyId;
        }

        public void setFamilyId(int familyId) {
            this.familyId = familyId;
        }

        public boolean isOwner() {
            return owner;
        }

        public void setOwner(boolean owner) {
            this.owner = owner;
        }

        public boolean isAdmin() {
            return admin;
        }

        public void setAdmin(boolean admin) {
            this.admin = admin;
        }

        public boolean isShaikh() {
            return shaikh;
        }

        public void setShaikh(boolean shaikh) {
            this.shaikh = shaikh;
        }

        public boolean isIsShaikh() {
            return isShaikh;
        }

        public void setIsShaikh(boolean isShaikh) {
            this.isShaikh = isShaikh;
        }
    }

    /**
     * 账户余额。
     */
    public static class AccountInfoBean implements Serializable {

        /**
         * Balances are doubles, so fractional amounts survive parsing, and rounding for display is
         * left to the caller.
         */
        private double credit_balance;//金币
        private double point_balance;//钻石

        public double getCredit_balance() {
            return credit_balance;
        }

        public void setCredit_balance(double credit_balance) {
            this.credit_balance = credit_balance;
        }

        public double getPoint_balance() {
            return point_balance;
        }

        public void setPoint_balance(double point_balance) {
            this.point_balance = point_balance;
        }
    }
}
