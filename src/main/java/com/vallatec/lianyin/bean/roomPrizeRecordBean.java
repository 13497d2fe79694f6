/*
 * Holds two lists, Each and Draw, whose element types share the Seq, No and Won fields. DrawBean
 * adds an int Val and a String Lucky, while EachBean adds a String Num. Both lists stay null until
 * set.
 */
package com.vallatec.lianyin.bean;

import java.util.List;

// 房间一元夺宝 获奖记录
public class roomPrizeRecordBean {

    /**
     * This list field Each is unrelated to the int Each inside roomPrizeMainBean.PrizeBean; only
     * the names match.
     */
    private List<EachBean> Each;

    public List<EachBean> getEach() {
        return Each;
    }

    public void setEach(List<EachBean> Each) {
        this.Each = Each;
    }

    private List<DrawBean> Draw;

    public List<DrawBean> getDraw() {
        return Draw;
    }

    public void setDraw(List<DrawBean> Draw) {
        this.Draw = Draw;
    }

    public static class EachBean {

        private int Seq;
        private String No;
        private int Won;
        /**
         * Num is stored as text, so numeric use requires parsing, whereas DrawBean keeps its Val
         * as an int.
         */
        private String Num;

        public int getSeq() {
            return Seq;
        }

        public void setSeq(int Seq) {
            this.Seq = Seq;
        }

        public String getNo() {
            return No;
        }

        public void setNo(String No) {
            this.No = No;
        }

        public int getWon() {
            return Won;
        }

        public void setWon(int Won) {
            this.Won = Won;
        }

        public String getNum() {
            return Num;
        }

        public void setNum(String Num) {
            this.Num = Num;
        }
    }

    /**
     * DrawBean repeats EachBean's Seq, No and Won fields instead of sharing a base class, so a
     * change to that field set must be made in both.
     */
    public static class DrawBean {

        private int Seq;
        private String No;
        private int Won;
        private int Val;
        private String Lucky;

        public int getSeq() {
            return Seq;
        }

        public void setSeq(int Seq) {
            this.Seq = Seq;
        }

        public String getNo() {
            return No;
        }

        public void setNo(String No) {
            this.No = No;
        }

        public int getWon() {
            return Won;
        }

        public void setWon(int Won) {
            this.Won = Won;
        }

        public int getVal() {
            return Val;
        }

        public void setVal(int Val) {
            this.Val = Val;
        }

        public String getLucky() {
            return Lucky;
        }

        public void setLucky(String Lucky) {
            this.Lucky = Lucky;
        }
    }
}
