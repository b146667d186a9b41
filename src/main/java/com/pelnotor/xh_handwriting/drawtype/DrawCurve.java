/*
 * Draws a pen curve, both as a short live piece between two points and as the whole stroke rebuilt
 * from stored points with an offset.
 */
package com.pelnotor.xh_handwriting.drawtype;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.utils.PaintUtils;

import java.util.List;

/**
 * A pen curve (plain or dashed): quadratic pieces that bend at each point and join at the
 * midpoints between points.
 */
public class DrawCurve extends BaseGeometry {

    /**
     * A curve records its points while the pen moves, not from a drag.
     */
    @Override
    public List<PointInfo> recordGeometry(float... points) {
        // Returning null means callers get no point list from a drag for this type.
        return null;
    }

    @Override
    public void drawGeometry(Canvas canvas, float startX, float startY, float endX, float endY) {
        // The control point equals the start, so the piece is straight: start (0,0) and end (10,0)
        // draw only (0,0) to (5,0).
        Path path = initGeometryPath();
        path.moveTo(startX, startY);
        path.quadTo(startX, startY, (startX + endX) / 2, (startY + endY) / 2);
        drawGeoPath(canvas, path, mGeometryPaint);
    }

    @Override
    public void drawGeometryByPathInfo(Canvas canvas, PathInfo pathInfo, float xOffset, float yOffset) {
        List<PointInfo> points = pathInfo.pointsList;
        if (points == null || points.isEmpty()) {
            return;
        }
        // Stored curves use a paint built from the dash effect and the path's colour, not
        // mGeometryPaint.
        Paint paint = PaintUtils.getPathPaint(mDashPathEffect, Paint.Style.STROKE, pathInfo.color);
        Path path = initGeometryPath();
        PointInfo first = points.get(0);
        path.moveTo(first.x + xOffset, first.y + yOffset);
        // Points (0,0),(10,0),(10,10): the quads end at (5,0) and (10,5) with controls (0,0) and
        // (10,0), and the lineTo after the loop adds the last leg to (10,10).
        for (int i = 1; i < points.size(); i++) {
            PointInfo prev = points.get(i - 1);
            PointInfo cur = points.get(i);
            path.quadTo(prev.x + xOffset, prev.y + yOffset,
                    (prev.x + cur.x) / 2 + xOffset, (prev.y + cur.y) / 2 + yOffset);
        }
        PointInfo last = points.get(points.size() - 1);
        path.lineTo(last.x + xOffset, last.y + yOffset);
        drawGeoPath(canvas, path, paint);
    }

    @Override
    public boolean isGeometry() {
        return false;
    }
}
