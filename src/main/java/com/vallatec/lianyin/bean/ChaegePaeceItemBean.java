package com.vallatec.lianyin.bean;

import java.io.Serializable;

/**
 * Serializable record of one piece change: id, creation time, description, change type, a signed
 * increase, an amount string and a nested PieceItemBean. getPiece lazily creates an empty
 * PieceItemBean and keeps it, so that getter never returns null. created_at, change_type and
 * change_desc come back as "" when null, while getAmount returns the raw value.
 */
public class ChaegePaeceItemBean implements Serializable {

    /**
     * change_desc : 兑换紫宝盒
     * change_type : piece
     * created_at : 2018-11-21 22:13:10
     * id : 65
     * increase : -1
     * piece : {"id":3,"name":"单碎片","widget":null,"widget_title":null}
     */

    private int id;
    private String created_at;
    private String change_desc;
    private String change_type;
    /**
     * increase can be negative, as the sample's -1 shows, so display and summing code must keep
     * the sign.
     */
    private int increase;
    private String amount;
    private PieceItemBean piece;

    public String getCreated_at() {
        return created_at == null ? "" : created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PieceItemBean getPiece() {
        if (piece == null) {
            piece = new PieceItemBean();
        }
        return piece;
    }

    public void setPiece(PieceItemBean piece) {
        this.piece = piece;
    }

    public String getChange_type() {
        return change_type == null ? "" : change_type;
    }

    public void setChange_type(String change_type) {
        this.change_type = change_type;
    }

    public int getIncrease() {
        return increase;
    }

    public void setIncrease(int increase) {
        this.increase = increase;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChange_desc() {
        return change_desc == null ? "" : change_desc;
    }

    public void setChange_desc(String change_desc) {
        this.change_desc = change_desc;
    }
}
