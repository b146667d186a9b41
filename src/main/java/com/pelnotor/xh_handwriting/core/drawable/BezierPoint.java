/*
 * Mutable holder for a pen sample: position plus stroke width, overwritten in place by the curve
 * code.
 */
package com.pelnotor.xh_handwriting.core.drawable;

public class BezierPoint {

    public float x;
    public float y;
    public float width;

    public BezierPoint() {

    }

    /**
     * The copy shares no state with point.
     */
    public BezierPoint(BezierPoint point) {
        this(point.x, point.y, point.width);
    }

    public BezierPoint(float x, float y, float width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public void set(BezierPoint point) {
        set(point.x, point.y, point.width);
    }

    public void set(float x, float y, float width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BezierPoint that = (BezierPoint) o;

        // Float.compare counts NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        if (Float.compare(that.x, x) != 0) return false;
        if (Float.compare(that.y, y) != 0) return false;
        return Float.compare(that.width, width) == 0;
    }

    @Override
    public int hashCode() {
        // -0.0f is == to +0.0f, so both signed zeros hash to 0 here, and equal points still get
        // equal hashes.
        int result = (x != +0.0f ? Float.floatToIntBits(x) : 0);
        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
        result = 31 * result + (width != +0.0f ? Float.floatToIntBits(width) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BezierPoint{" +
                "x=" + x +
                ", y=" + y +
                ", width=" + width +
                '}';
    }
}
