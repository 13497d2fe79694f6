/*
 * Models the main page state: a sequence number, identifiers and image, a remaining-time counter,
 * one prize record and a queue of entries. Every field name starts with a capital letter. A
 * field-name-based mapper therefore matches keys such as Seq or TimeLeft case-sensitively.
 */
package com.vallatec.lianyin.bean;

import java.util.List;

//房间一元夺宝主页面
public class roomPrizeMainBean {

    private int Seq;
    private String No;
    private String Pray;
    private String Image;
    private int TimeLeft;
    /**
     * Inside this class, the unqualified name PrizeBean resolves to the nested static class below.
     * That nested class shadows the package-level PrizeBean used by WinRecordBean, so the two are
     * different types.
     */
    private PrizeBean Prize;
    /**
     * Stays null until set, so callers must check before iterating.
     */
    private List<QueueBean> Queue;

    public int getSeq() {
        return Seq;
    }

    public void setSeq(int Seq) {
        // The setter parameters share the field names, so the this. qualifier is what writes the
        // field; without it, the parameter would be assigned to itself.
        this.Seq = Seq;
    }

    public String getNo() {
        return No;
    }

    public void setNo(String No) {
        this.No = No;
    }

    public String getPray() {
        return Pray;
    }

    public void setPray(String Pray) {
        this.Pray = Pray;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public int getTimeLeft() {
        return TimeLeft;
    }

    public void setTimeLeft(int TimeLeft) {
        this.TimeLeft = TimeLeft;
    }

    public PrizeBean getPrize() {
        return Prize;
    }

    public void setPrize(PrizeBean Prize) {
        this.Prize = Prize;
    }

    public List<QueueBean> getQueue() {
        return Queue;
    }

    public void setQueue(List<QueueBean> Queue) {
        this.Queue = Queue;
    }

    public static class PrizeBean {

        private int Pool;
        /**
         * Value is the only long in PrizeBean; the other five fields are ints capped at
         * 2147483647.
         */
        private long Value;
        private int Each;
        private int Quantity;
        private int Invested;
        private int Surplus;

        public int getPool() {
            return Pool;
        }

        public void setPool(int Pool) {
            this.Pool = Pool;
        }

        public long getValue() {
            return Value;
        }

        public void setValue(long Value) {
            this.Value = Value;
        }

        public int getEach() {
            return Each;
        }

        public void setEach(int Each) {
            this.Each = Each;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public int getInvested() {
            return Invested;
        }

        public void setInvested(int Invested) {
            this.Invested = Invested;
        }

        public int getSurplus() {
            return Surplus;
        }

        public void setSurplus(int Surplus) {
            this.Surplus = Surplus;
        }
    }

    public static class QueueBean {

        /**
         * QueueBean pairs a user number with an avatar and a Qty count, and holds no reference
         * back to the prize.
         */
        private int User;
        private String Avatar;
        private int Qty;

        public String getAvatar() {
            return Avatar;
        }

        public void setAvatar(String Avatar) {
            this.Avatar = Avatar;
        }

        public int getQty() {
            return Qty;
        }

        public void setQty(int Qty) {
            this.Qty = Qty;
        }

        public int getUser() {
            return User;
        }

        public void setUser(int User) {
            this.User = User;
        }
    }
}
