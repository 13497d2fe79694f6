/*
 * Read-only snapshot of one room PK. Top-level fields describe the match and its timing,
 * MembersBean gives each side's running totals, PrizeBean groups the gifts drawn for one user, and
 * winner with win_amount give the result. Times arrive as strings while timestamp is a long, so a
 * remaining time combines begin_time, effective_time minutes and timestamp: a begin of 20:00:00
 * with effective_time 10 ends at 20:10:00, so a timestamp three minutes after the begin leaves 7
 * minutes.
 */
package com.vallatec.lianyin.bean;

import com.vallatec.kwan.bean.UserBean;

import java.util.List;

/**
 * 房间 PK（pk_mode）：status 为 PK 所处阶段，members 为双方，prize 为开出的奖品，
 * 结束后 winner 和 win_amount 为胜者与赢得的金币。时间字段为服务器时间字符串，timestamp 为服务器当前秒数。
 */
public class RoomPkBean {

    private int id;
    /**
     * Int phase code; an absent value reads 0.
     */
    private int status;
    /**
     * PK kind as a raw string, never checked here.
     */
    private String pk_type;
    //参与费用
    private String participation_amount;
    /**
     * Int codes for the rule and draw count, 0 when absent.
     */
    private int win_rule;
    private int open_times;
    private String create_time;
    private String begin_time;
    /**
     * Long, so epoch seconds fit without int overflow.
     */
    private long timestamp;
    //持续分钟数
    private int effective_time;
    /**
     * Both sides of the PK; null if the payload has none.
     */
    private List<MembersBean> members;
    private PrizeBean prize;
    /**
     * Shared kwan UserBean; null in any payload that omits it, such as before a result exists.
     */
    private UserBean winner;
    /**
     * A String, unlike each member's total_value, which is an int.
     */
    private String win_amount;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getPk_type() {
        return pk_type;
    }

    public String getParticipation_amount() {
        return participation_amount;
    }

    public int getWin_rule() {
        return win_rule;
    }

    public int getOpen_times() {
        return open_times;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getEffective_time() {
        return effective_time;
    }

    public List<MembersBean> getMembers() {
        return members;
    }

    public PrizeBean getPrize() {
        return prize;
    }

    public UserBean getWinner() {
        return winner;
    }

    public String getWin_amount() {
        return win_amount;
    }

    /**
     * PK 的一方：用户、已送出的礼物总价值和剩余开奖次数。
     */
    public static class MembersBean {

        private UserBean user;
        private int total_value;
        /**
         * Int count remaining for this side; 0 when absent.
         */
        private int left_times;

        public UserBean getUser() {
            return user;
        }

        public int getTotal_value() {
            return total_value;
        }

        public int getLeft_times() {
            return left_times;
        }
    }

    /**
     * 开出的奖品：属于哪位用户，以及奖品列表。
     */
    public static class PrizeBean {

        private UserBean user;
        /**
         * Gifts drawn for the prize user; each entry wraps only one GiftBean.
         */
        private List<PrizesBean> prizes;

        public UserBean getUser() {
            return user;
        }

        public List<PrizesBean> getPrizes() {
            return prizes;
        }

        /**
         * Holds just one GiftBean per prize entry, with no count field.
         */
        public static class PrizesBean {

            private GiftBean gift;

            public GiftBean getGift() {
                return gift;
            }
        }
    }
}
