/*
 * Draws straight line segments on a Canvas in two modes: a live preview between the drag start and
 * end points using the inherited geometry paint, and a redraw of a saved PathInfo. The redraw
 * shifts the saved path's first two points by an offset and strokes them with the path's colour,
 * the inherited dash effect and a width derived from mPaintSizeThreshold. Both modes go through
 * drawLine, which builds a two-point Path and passes it to drawGeoPath.
 */
package com.pelnotor.xh_handwriting.drawtype;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;
import com.pelnotor.xh_handwriting.utils.PaintUtils;

import java.util.List;

public class DrawLine extends BaseGeometry {


    /**
     * Input to updateDefPaintSize when a saved line is redrawn; it is not used as the stroke width
     * directly.
     */
    public float mPaintSizeThreshold;

    void setPaintSizeThreshold(float paintSizeThreshold) {
        mPaintSizeThreshold = paintSizeThreshold;
    }

    @Override
    public List<PointInfo> recordGeometry(float... floats) {
        return null;
    }

    @Override
    public void drawGeometry(Canvas canvas, float startX, float startY, float endX, float endY) {
        drawLine(canvas, mGeometryPaint, startX, startY, endX, endY);
    }

    @Override
    public void drawGeometryByPathInfo(Canvas canvas, PathInfo pathInfo, float diffX, float diffY) {
        // A saved line must hold exactly its two end points; any other count, or a null list,
        // draws nothing.
        if (pathInfo.pointsList == null || pathInfo.pointsList.size() != 2) {
            return;
        }
        int color = pathInfo.color;
        float size = updateDefPaintSize(mPaintSizeThreshold);
        Paint paint = PaintUtils.getPathPaint(mDashPathEffect, Paint.Style.STROKE, color, size);
        PointInfo point1 = pathInfo.pointsList.get(0);
        PointInfo point2 = pathInfo.pointsList.get(1);
        float p1X = point1.x + diffX;
        float p1Y = point1.y + diffY;
        float p2X = point2.x + diffX;
        float p2Y = point2.y + diffY;
        drawLine(canvas, paint, p1X, p1Y, p2X, p2Y);
    }

    @Override
    public boolean isGeometry() {
        return false;
    }

    /**
     * Adds half the given size to HWGlobalConfig.MIN_PEN_SIZE and passes the result through
     * keepDecimalPoint with 2, so a size of 4 gives MIN_PEN_SIZE + 2 before that step.
     */
    public float updateDefPaintSize(float currentSize) {
        float size = HandWritingCacheUtils.keepDecimalPoint(
                HWGlobalConfig.MIN_PEN_SIZE + 0.5f * currentSize, 2);
        return size;
    }

    private void drawLine(Canvas canvas, Paint paint, float startX, float startY, float endX, float endY) {
        Path path = initGeometryPath();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        drawGeoPath(canvas, path, paint);
    }
}
