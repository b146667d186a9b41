/*
 * Draws axis-aligned rectangles: a live preview from any two drag corners, four recorded corner
 * points from a bounding box, and a redraw of a saved rectangle from its stored bounds. The redraw
 * shifts those bounds by an offset and strokes them with the path's colour and the inherited dash
 * effect.
 */
package com.pelnotor.xh_handwriting.drawtype;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.utils.PaintUtils;

import java.util.ArrayList;
import java.util.List;

public class DrawRectangle extends BaseGeometry {

    @Override
    public List<PointInfo> recordGeometry(float... nums) {
        // Corners are stored clockwise from top-left with directions 0 to 3; the box 10, 20, 110,
        // 70 gives (10,20), (110,20), (110,70), (10,70).
        float left = nums[0];
        float top = nums[1];
        float right = nums[2];
        float bottom = nums[3];
        List<PointInfo> pointsList = new ArrayList<>(4);
        float x, y;
        int direction;

        direction = 0;
        x = left;
        y = top;
        pointsList.add(obtainGeometryPoint(x, y, direction));


        direction = 1;
        x = right;
        y = top;
        pointsList.add(obtainGeometryPoint(x, y, direction));


        direction = 2;
        x = right;
        y = bottom;
        pointsList.add(obtainGeometryPoint(x, y, direction));


        direction = 3;
        x = left;
        y = bottom;
        pointsList.add(obtainGeometryPoint(x, y, direction));

        return pointsList;
    }

    @Override
    public void drawGeometry(Canvas canvas, float startX, float startY, float endX, float endY) {
        Path path = initGeometryPath();
        // min and max normalise the corners, so dragging up-left gives the same rectangle as
        // dragging down-right.
        path.addRect(new RectF(
                Math.min(startX, endX),
                Math.min(startY, endY),
                Math.max(startX, endX),
                Math.max(startY, endY)
        ), Path.Direction.CW);
        canvas.drawPath(path, mGeometryPaint);
    }

    @Override
    public void drawGeometryByPathInfo(Canvas canvas, PathInfo pathInfo, float diffX, float diffY) {
        Paint paint = PaintUtils.getPathPaint(mDashPathEffect, Paint.Style.STROKE, pathInfo.color);
        Path path = initGeometryPath();
        // The redraw uses the PathInfo bounds rather than pointsList, so it needs no point-count
        // check.
        float left = pathInfo.left + diffX;
        float top = pathInfo.top + diffY;
        float right = pathInfo.right + diffX;
        float bottom = pathInfo.bottom + diffY;
        path.addRect(new RectF(left, top, right, bottom), Path.Direction.CW);
        drawGeoPath(canvas, path, paint);
    }
}
