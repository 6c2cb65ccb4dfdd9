/*
 * Holds one exchange option that pairs an id with a money amount and a coin count, plus an isNew
 * flag. All values come from the constructor and can be replaced by setters. Nothing here relates
 * rmb to piece, so any ratio is up to the caller.
 */
package com.pelrarel.qifei.beans;

/**
 * 背景：信鸽币兑换类型实体类
 */

public class PieceExcTypeBean {

    private String id;//兑换类型id
    private double rmb;//金额
    private int piece;//信鸽币
    private boolean isNew;

    public PieceExcTypeBean(String id, double rmb, int piece,boolean isNew) {
        this.id = id;
        this.rmb = rmb;
        this.piece = piece;
        this.isNew = isNew;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public double getRmb() {
        return rmb;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public int getPiece() {
        return piece;
    }

    public void setPiece(int piece) {
        this.piece = piece;
    }
}
