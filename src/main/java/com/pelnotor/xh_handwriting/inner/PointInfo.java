/*
 * Holds one handwriting sample (coordinates, pressure and an optional point index) with helpers to
 * move it, to compare it against a position within a tolerance, and to copy it.
 */
package com.pelnotor.xh_handwriting.inner;

import java.io.Serializable;

public class PointInfo implements Cloneable, Serializable {
    private static final long serialVersionUID = -8902418516359332225L;
    public float x;
    public float y;

    public float pressure;
    /**
     * -1 marks a point with no index; only the index constructor or direct assignment sets it.
     */
    public int index = -1;

    public PointInfo() {

    }

    public PointInfo(float x, float y) {
        // Only this constructor rounds to two decimals: 1.234f becomes Math.round(123.4) = 123,
        // then 1.23.
        this.x = Math.round(x * 100) / 100f;
        this.y = Math.round(y * 100) / 100f;
    }

    public PointInfo(float x, float y, float pressure) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
    }

    public PointInfo(float x, float y, int index) {
        this.x = x;
        this.y = y;
        this.index = index;
    }

    public void update(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public boolean isEquals(float x, float y) {
        return isEquals(x, y, 0.5f);
    }

    /**
     * Both axes are compared inclusively against the offset, so with the default 0.5 a point at
     * (10, 10) matches (10.5, 9.5).
     */
    public boolean isEquals(float x, float y, float offset) {
        return Math.abs(this.x - x) <= offset && Math.abs(this.y - y) <= offset;
    }

    @Override
    public PointInfo clone() throws CloneNotSupportedException {
        return (PointInfo) super.clone();
    }

    public PointInfo clonePointInfo() throws CloneNotSupportedException {
        return clone();
    }

    @Override
    public String toString() {
        return "PointInfo{" +
                "x=" + x +
                ", y=" + y +
                ", pressure=" + pressure +
                ", index=" + index +
                '}';
    }

    public float velocityFrom(PointInfo start) {
        return 4f;

    }
}
