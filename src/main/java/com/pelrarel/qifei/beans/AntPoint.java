/*
 * Immutable pair of points for an ant card animation: x and y for one position, and tx and ty for
 * another. It is read back only through getters.
 */
package com.pelrarel.qifei.beans;

/**
 * 蚂蚁卡片动画前的位置
 */
public class AntPoint {
    private float x;
    private float y;
    private float tx;
    private float ty;

    public AntPoint(float x, float y, float tx, float ty) {
        this.x = x;
        this.y = y;
        this.tx = tx;
        this.ty = ty;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getTx() {
        return tx;
    }

    public float getTy() {
        return ty;
    }
}
