/*
 * Draws isosceles trapeziums whose bottom edge spans the full box width and whose top edge is
 * inset by a quarter of the width on each side. recordGeometry turns a bounding box into the four
 * corners in drawing order. drawGeometry previews the same shape from drag points.
 * drawGeometryByPathInfo redraws a saved shape by joining its stored points, shifted by an offset,
 * into a closed outline.
 */
package com.pelnotor.xh_handwriting.drawtype;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.utils.PaintUtils;

import java.util.ArrayList;
import java.util.List;

public class DrawTrapezium extends BaseGeometry {

    @Override
    public List<PointInfo> recordGeometry(float... nums) {
        float left = nums[0];
        float top = nums[1];
        float right = nums[2];
        float bottom = nums[3];
        List<PointInfo> pointsList = new ArrayList<>(4);
        float x, y;
        int direction;

        // A quarter of the width, not a centre; for left 0 and right 100 it is 25, so the top edge
        // runs from 25 to 75 while the bottom runs from 0 to 100.
        float centerX = (right - left) / 4;

        // The order is top-left, top-right, bottom-right, bottom-left, which
        // drawGeometryByPathInfo follows when joining the points.
        direction = 0;
        x = left + centerX;
        y = top;
        pointsList.add(obtainGeometryPoint(x, y, direction));

        direction = 1;
        x = right - centerX;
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
        // Normalising the drag corners keeps the narrow edge at the top whatever the drag
        // direction.
        float left = Math.min(startX, endX);
        float top = Math.min(startY, endY);
        float right = Math.max(startX, endX);
        float bottom = Math.max(startY, endY);
        float centerX = (right - left) / 4;
        Path path = initGeometryPath();
        path.moveTo(left + centerX, top);
        path.lineTo(right - centerX, top);
        path.lineTo(right, bottom);
        path.lineTo(left, bottom);
        path.close();
        canvas.drawPath(path, mGeometryPaint);
    }

    @Override
    public void drawGeometryByPathInfo(Canvas canvas, PathInfo pathInfo, float diffX, float diffY) {
        // Only a null or empty list is rejected; any other count is joined as a polygon, and a
        // single point yields just a moveTo.
        if (pathInfo.pointsList == null || pathInfo.pointsList.size() == 0) {
            return;
        }
        Paint paint = PaintUtils.getPathPaint(mDashPathEffect, Paint.Style.STROKE, pathInfo.color);
        Path path = initGeometryPath();
        PointInfo pointInfo;
        int pointNo = 0;
        int size = pathInfo.pointsList.size();
        while (pointNo < size) {
            pointInfo = pathInfo.pointsList.get(pointNo);
            float x = pointInfo.x + diffX;
            float y = pointInfo.y + diffY;
            if (pointNo == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }

            pointNo++;
        }
        // close adds the last edge, from the final point back to the first.
        path.close();
        drawGeoPath(canvas, path, paint);
    }
}
