/*
 * Reports one rank position: current ranking and score, previous ranking and score, the size, and
 * score_behind.
 */
package com.vallatec.lianyin.bean;

public class RankBean {
    /**
     * ranking : 1
     * score : 10000
     * previous_ranking : 0
     * previous_score : '0'
     * size : 30
     */

    private int ranking;
    /**
     * score is a double while previous_score is a String, so comparing them needs a parse of
     * previous_score, which is null until set.
     */
    private double score;
    private int previous_ranking;
    private String previous_score;
    private int size;
    /**
     * score_behind is a double here and starts at 0.0 until set.
     */
    private double score_behind;

    public double getScore_behind() {
        return score_behind;
    }

    public void setScore_behind(double score_behind) {
        this.score_behind = score_behind;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getPrevious_ranking() {
        return previous_ranking;
    }

    public void setPrevious_ranking(int previous_ranking) {
        this.previous_ranking = previous_ranking;
    }

    public String getPrevious_score() {
        return previous_score;
    }

    public void setPrevious_score(String previous_score) {
        this.previous_score = previous_score;
    }
}
