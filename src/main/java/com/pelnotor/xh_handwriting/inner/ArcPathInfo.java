/*
 * Holds the geometry of one drawn arc (angles, bounding rect, end points and lock flag) on top of
 * the editable-shape data, with prev linking to the previous record. All cloning entry points end
 * in one method that relies on the Object.clone copy made up the parent chain, so the copy keeps
 * this runtime class. equals, hashCode and toString follow prev recursively, so their cost grows
 * with the length of the history chain.
 */
package com.pelnotor.xh_handwriting.inner;

import android.graphics.RectF;

public class ArcPathInfo extends GeometryEditPathInfo {

    /**
     * 上一个历史记录
     */
    public ArcPathInfo prev;
    /**
     * 起点和圆心线 与横轴正半轴的夹角度数
     */
    public float degree;
    /**
     * 度量起始角度
     */
    public float startAngle;
    /**
     * 度量扫描跨度
     */
    public float sweepAngle;
    /**
     * 弧度轨迹矩形
     */
    public RectF rectF;
    /**
     * 弧起点 x 坐标
     */
    public int arcStartX;
    /**
     * 弧起点 y 坐标
     */
    public int arcStartY;
    /**
     * 弧终点 x 坐标
     */
    public int arcStopX;
    /**
     * 弧终点 y 坐标
     */
    public int arcStopY;
    /**
     * 是否锁定弧度轨迹
     */
    public boolean isArcLocked;
    /**
     * 起点 X 坐标
     */
    public float startX;
    /**
     * 起点 Y 坐标
     */
    public float startY;
    /**
     * 终点 X 坐标
     */
    public float endX;
    /**
     * 终点 Y 坐标
     */
    public float endY;

    /**
     * All three clone routes lead here, so a caller holding a PathInfo or GeometryEditPathInfo
     * reference still gets a full ArcPathInfo copy.
     */
    @Override
    public GeometryEditPathInfo cloneEditPathInfo() throws CloneNotSupportedException {
        return cloneArcPathInfo();
    }

    @Override
    public ArcPathInfo clone() throws CloneNotSupportedException {
        return cloneArcPathInfo();
    }

    @Override
    public PathInfo clonePathInfo() throws CloneNotSupportedException {
        return cloneArcPathInfo();
    }

    /**
     * The parent copy deep-copies points, drag points, matrix, bounds and point arrays; rectF and
     * prev are not replaced, so the clone shares those objects with this one.
     */
    public ArcPathInfo cloneArcPathInfo() throws CloneNotSupportedException {
        return (ArcPathInfo) super.cloneEditPathInfo();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so an ArcPathInfo never equals an object of another
        // class.
        if (o == null || getClass() != o.getClass()) return false;
        ArcPathInfo arcPathInfo = (ArcPathInfo) o;
        // isArcLocked and all inherited fields, such as pointsList and the bounds, are not
        // compared, so two arcs differing only there are equal.
        if (Float.compare(arcPathInfo.degree, degree) != 0) return false;
        if (Float.compare(arcPathInfo.startAngle, startAngle) != 0) return false;
        if (Float.compare(arcPathInfo.sweepAngle, sweepAngle) != 0) return false;
        if (arcStartX != arcPathInfo.arcStartX) return false;
        if (arcStartY != arcPathInfo.arcStartY) return false;
        if (arcStopX != arcPathInfo.arcStopX) return false;
        if (arcStopY != arcPathInfo.arcStopY) return false;
        if (Float.compare(arcPathInfo.startX, startX) != 0) return false;
        if (Float.compare(arcPathInfo.startY, startY) != 0) return false;
        if (Float.compare(arcPathInfo.endX, endX) != 0) return false;
        if (Float.compare(arcPathInfo.endY, endY) != 0) return false;
        // Recurses down the whole prev chain.
        if (prev != null ? !prev.equals(arcPathInfo.prev) : arcPathInfo.prev != null) return false;
        return rectF != null ? rectF.equals(arcPathInfo.rectF) : arcPathInfo.rectF == null;
    }

    @Override
    public int hashCode() {
        int result = prev != null ? prev.hashCode() : 0;
        // Because -0.0f == +0.0f, both zeros hash to 0 while equals, via Float.compare, still
        // tells them apart; equal objects thus always share a hash. NaN hashes to canonical bits
        // and Float.compare treats NaN as equal to itself, keeping both methods consistent.
        result = 31 * result + (degree != +0.0f ? Float.floatToIntBits(degree) : 0);
        result = 31 * result + (startAngle != +0.0f ? Float.floatToIntBits(startAngle) : 0);
        result = 31 * result + (sweepAngle != +0.0f ? Float.floatToIntBits(sweepAngle) : 0);
        result = 31 * result + (rectF != null ? rectF.hashCode() : 0);
        result = 31 * result + arcStartX;
        result = 31 * result + arcStartY;
        result = 31 * result + arcStopX;
        result = 31 * result + arcStopY;
        result = 31 * result + (startX != +0.0f ? Float.floatToIntBits(startX) : 0);
        result = 31 * result + (startY != +0.0f ? Float.floatToIntBits(startY) : 0);
        result = 31 * result + (endX != +0.0f ? Float.floatToIntBits(endX) : 0);
        result = 31 * result + (endY != +0.0f ? Float.floatToIntBits(endY) : 0);
        return result;
    }

    @Override
    public String toString() {
        // prev prints through its own toString, so the whole chain appears nested.
        return "ArcPathInfo{" +
                "prev=" + prev +
                ", degree=" + degree +
                ", startAngle=" + startAngle +
                ", sweepAngle=" + sweepAngle +
                ", rectF=" + rectF +
                ", arcStartX=" + arcStartX +
                ", arcStartY=" + arcStartY +
                ", arcStopX=" + arcStopX +
                ", arcStopY=" + arcStopY +
                ", startX=" + startX +
                ", startY=" + startY +
                ", endX=" + endX +
                ", endY=" + endY +
                '}';
    }
}
