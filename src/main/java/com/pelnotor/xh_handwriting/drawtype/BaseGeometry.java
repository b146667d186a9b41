package com.pelnotor.xh_handwriting.drawtype;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import com.pelnotor.xh_handwriting.HandWritingCanvas;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.math.MathArithmetic;

import java.util.List;

/**
 * 图形基类 of the shapes GeometryPool hands out: records a shape's points from a drag, draws it
 * live and from stored points, and tests the eraser against it.
 */
public abstract class BaseGeometry {

    protected Paint mGeometryPaint;
    protected Path mGeometryPath;
    protected PathEffect mDashPathEffect;
    protected HandWritingCanvas mHandWritingCanvas;
    /**
     * Half the eraser's width.
     */
    protected float eraserHalf;

    public BaseGeometry() {
        initGeometryConfig();
    }

    /**
     * Sets up what a shape needs before its first draw.
     */
    public void initGeometryConfig() {
    }

    public void setGeometryConfig(Paint geometryPaint, Path geometryPath) {
        mGeometryPaint = geometryPaint;
        mGeometryPath = geometryPath;
    }

    public void setDashEffect(PathEffect dashPathEffect) {
        mDashPathEffect = dashPathEffect;
    }

    public void setmHandWritingCanvas(HandWritingCanvas handWritingCanvas) {
        mHandWritingCanvas = handWritingCanvas;
    }

    public void setDeleteConfig(float eraserHalf) {
        this.eraserHalf = eraserHalf;
    }

    /**
     * Whether the shape is geometry (edited after drawing) rather than a line.
     */
    public boolean isGeometry() {
        return true;
    }

    public abstract List<PointInfo> recordGeometry(float... points);

    public abstract void drawGeometry(Canvas canvas, float startX, float startY, float endX, float endY);

    public abstract void drawGeometryByPathInfo(Canvas canvas, PathInfo pathInfo, float xOffset, float yOffset);

    /**
     * Whether the eraser moving from (startX, startY) to (moveX, moveY) touches the shape; by
     * default any segment between its points in order.
     */
    public boolean deleteGeometry(PathInfo geometryInfo, float startX, float startY, float moveX, float moveY) {
        List<PointInfo> points = geometryInfo.pointsList;
        if (points == null || points.isEmpty()) {
            return false;
        }
        if (points.size() == 1) {
            return checkDelete(points.get(0), points.get(0), startX, startY, moveX, moveY);
        }
        for (int i = 1; i < points.size(); i++) {
            if (checkDelete(points.get(i - 1), points.get(i), startX, startY, moveX, moveY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the eraser touches the segment between the two points.
     */
    protected boolean checkDelete(PointInfo point1, PointInfo point2, float startX, float startY, float moveX, float moveY) {
        return MathArithmetic.checkDelete(point1, point2, startX, startY, moveX, moveY, eraserHalf);
    }

    protected PointInfo obtainGeometryPoint(float x, float y, int index) {
        return new PointInfo(x, y, index);
    }

    /**
     * A fresh path; shapes build several at once.
     */
    protected Path initGeometryPath() {
        return new Path();
    }

    /**
     * Draws onto canvas, or onto the cache canvas when canvas is null.
     */
    protected void drawGeoPath(Canvas canvas, Path path, Paint paint) {
        Canvas target = canvas != null ? canvas : mHandWritingCanvas;
        if (target != null && path != null && paint != null) {
            target.drawPath(path, paint);
        }
    }
}
