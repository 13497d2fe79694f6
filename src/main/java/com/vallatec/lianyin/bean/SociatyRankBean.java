/*
 * Models one ranking entry: UserBean extended with a rank number, a user count and a nested guild
 * record that in turn nests the owner's details. Gson's @SerializedName binds the JSON keys id,
 * name, avatar and privileges to the X-suffixed fields. Java code therefore calls getIdX or
 * getNameX while the wire names stay plain.
 */
package com.vallatec.lianyin.bean;

import com.vallatec.kwan.bean.UserBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SociatyRankBean extends UserBean {

    private GuildInfoBean guild_info;
    private int user;
    private int ranking;

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public GuildInfoBean getGuild_info() {
        return guild_info;
    }

    public void setGuild_info(GuildInfoBean guild_info) {
        this.guild_info = guild_info;
    }

    public static class GuildInfoBean implements Serializable {
        /**
         * Gson fills idX from the key "id" as a double, so an integer id such as 42 reads back as
         * 42.0 and must be cast for int use. Ids above 9007199254740992 (2^53) lose precision in a
         * double.
         */
        @SerializedName("id")
        private double idX;
        /**
         * The guild's user is a double while the outer class keeps user as an int, so the guild
         * getter yields 12.0 where the outer one yields 12.
         */
        private double user;
        private String logo;
        @SerializedName("name")
        private String nameX;
        private String brief;
        private OwnerInfoBean owner_info;

        public double getIdX() {
            return idX;
        }

        public void setIdX(double idX) {
            this.idX = idX;
        }

        public double getUser() {
            return user;
        }

        public void setUser(double user) {
            this.user = user;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getNameX() {
            return nameX;
        }

        public void setNameX(String nameX) {
            this.nameX = nameX;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public OwnerInfoBean getOwner_info() {
            return owner_info;
        }

        public void setOwner_info(OwnerInfoBean owner_info) {
            this.owner_info = owner_info;
        }

        public static class OwnerInfoBean implements Serializable {
            /**
             * Unlike the guild id, the owner id is an int, so Gson fails when the key "id" carries
             * a fractional value such as 3.5.
             */
            @SerializedName("id")
            private int idX;
            @SerializedName("name")
            private String nameX;
            @SerializedName("avatar")
            private String avatarX;
            @SerializedName("privileges")
            private PrivilegesBean privilegesX;

            public int getIdX() {
                return idX;
            }

            public void setIdX(int idX) {
                this.idX = idX;
            }

            public String getNameX() {
                return nameX;
            }

            public void setNameX(String nameX) {
                this.nameX = nameX;
            }

            public String getAvatarX() {
                return avatarX;
            }

            public void setAvatarX(String avatarX) {
                this.avatarX = avatarX;
            }

            public PrivilegesBean getPrivilegesX() {
                return privilegesX;
            }

            public void setPrivilegesX(PrivilegesBean privilegesX) {
                this.privilegesX = privilegesX;
            }

            /**
             * PrivilegesBean declares no fields, so Gson builds an empty object and drops every
             * key under "privileges". getPrivilegesX can show only whether the object is present,
             * not any of its values.
             */
            public static class PrivilegesBean implements Serializable {

            }

        }
    }
}
