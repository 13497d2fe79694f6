/*
 * Pairs a PieceItemBean with an int amount; neither getter substitutes a default, so piece is null
 * until set and amount starts at 0.
 */
package com.vallatec.lianyin.bean;

import java.io.Serializable;

public class PieceBean implements Serializable {
    /**
     * "amount":0,
     * "piece":
     */
    private int amount;
    private PieceItemBean piece;

    public PieceItemBean getPiece() {
        return piece;
    }

    public void setPiece(PieceItemBean piece) {
        this.piece = piece;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
