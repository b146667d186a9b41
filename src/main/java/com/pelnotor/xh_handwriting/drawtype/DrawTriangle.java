/*
 * Draws right triangles with one vertical and one horizontal leg. recordGeometry derives the three
 * corners from a bounding box, with the right angle at bottom-left. drawGeometry previews from the
 * raw drag points. drawGeometryByPathInfo redraws a saved triangle by joining its stored points,
 * shifted by an offset, into a closed stroked outline.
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

public class DrawTriangle extends BaseGeometry {

    @Override
    public List<PointInfo> recordGeometry(float... nums) {
        float left = nums[0];
        float top = nums[1];
        float right = nums[2];
        float bottom = nums[3];
        List<PointInfo> pointsList = new ArrayList<>(3);
        float x;
        float y;
        int direction;

        // Corners are top-left, bottom-left and bottom-right with directions 0 to 2; the box 0, 0,
        // 60, 40 gives (0,0), (0,40), (60,40).
        direction = 0;
        x = left;
        y = top;
        pointsList.add(obtainGeometryPoint(x, y, direction));

        direction = 1;
        x = left;
        y = bottom;
        pointsList.add(obtainGeometryPoint(x, y, direction));

        direction = 2;
        x = right;
        y = bottom;
        pointsList.add(obtainGeometryPoint(x, y, direction));
        return pointsList;
    }

    @Override
    public void drawGeometry(Canvas canvas, float startX, float startY, float endX, float endY) {
        // Drag points are not normalised: the vertical leg runs from the start point to endY, then
        // the horizontal leg goes to the end point, so the right angle sits at (startX, endY) and
        // moves with the drag direction.
        Path path = initGeometryPath();
        path.moveTo(startX, startY);
        path.lineTo(startX, endY);
        path.lineTo(endX, endY);
        path.close();
        canvas.drawPath(path, mGeometryPaint);
    }

    @Override
    public void drawGeometryByPathInfo(Canvas canvas, PathInfo pathInfo, float diffX, float diffY) {
        // A null or empty list draws nothing; otherwise every stored point is joined in order and
        // the outline is closed.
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
        path.close();
        drawGeoPath(canvas, path, paint);
    }
}
