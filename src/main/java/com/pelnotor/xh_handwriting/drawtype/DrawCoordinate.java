/*
 * Draws a coordinate-axes figure inside a drag rectangle, delegating the path shape to
 * DrawUtil.obtainCoordinatePath with mAxisUnit and the global axis arrow sizes. recordGeometry
 * widens the rectangle to at least twice axisSize in each direction. It stores the four edge
 * midpoints plus the centre, so a stored figure has exactly five points. drawGeometryByPathInfo
 * uses the fifth point as the axis origin, and deleteGeometry tests the vertical and horizontal
 * axes built from opposite midpoints.
 */
package com.pelnotor.xh_handwriting.drawtype;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.utils.PaintUtils;
import com.pelnotor.xh_handwriting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 画坐标系
 */
public class DrawCoordinate extends BaseGeometry {
    /**
     * Passed unchanged to the path builder; it stays 0 until setAxisUnit is called.
     */
    int mAxisUnit = 0;

    public void setAxisUnit(int axisUnit) {
        mAxisUnit = axisUnit;
    }

    @Override
    public List<PointInfo> recordGeometry(float... points) {
        AppMethodBeat.i(54807);
        float p1x = points[0];// 左
        float p1y = points[1];// 上
        float p2x = points[2];// 右
        float p2y = points[3];// 下
        // Needs at least five floats: left, top, right, bottom and axisSize.
        float axisSize = points[4];

        List<PointInfo> pointsInfoList = new ArrayList<>(5);
        float diffX = p2x - p1x;
        float xSize = (int) (axisSize * 2);
        if (diffX < xSize) {
            // The deficit is split evenly on both sides. For 100..140 with axisSize 30, xSize is
            // 60 and off is 10, giving 90..150. An odd deficit of 19 rounds off to 10, so the
            // width ends one pixel over the minimum.
            float off = Math.round((xSize - diffX) * 1.0f / 2);
            p1x = p1x - off;
            p2x = p2x + off;
        }
        float diffY = p2y - p1y;
        float ySize = (int) (axisSize * 2);
        if (diffY < ySize) {
            float off = Math.round((ySize - diffY) * 1.0f / 2);
            p1y -= off;
            p2y += off;
        }
        float cX = (p1x + p2x) / 2;
        float cY = (p1y + p2y) / 2;

        PointInfo pointInfo1 = obtainGeometryPoint(cX, p1y, 0);// 上面中心
        pointsInfoList.add(pointInfo1);

        PointInfo pointInfo2 = obtainGeometryPoint(p2x, cY, 1);// 右侧中心
        pointsInfoList.add(pointInfo2);

        PointInfo pointInfo3 = obtainGeometryPoint(cX, p2y, 2);// 下面中心
        pointsInfoList.add(pointInfo3);

        PointInfo pointInfo4 = obtainGeometryPoint(p1x, cY, 3);// 左侧中心
        pointsInfoList.add(pointInfo4);

        // Index -1 marks the centre as the axis origin, unlike the indexed edge points.
        PointInfo pointInfo5 = obtainGeometryPoint(cX, cY, -1);// 图形中心点，用于画坐标轴
        pointsInfoList.add(pointInfo5);
        AppMethodBeat.o(54807);
        return pointsInfoList;
    }

    @Override
    public void drawGeometry(Canvas canvas, float downX, float downY, float currentX, float currentY) {
        AppMethodBeat.i(54808);
        // Sorting the coordinates lets the drag run in any direction.
        float left = Math.min(downX, currentX);
        float right = Math.max(downX, currentX);
        float top = Math.min(downY, currentY);
        float bottom = Math.max(downY, currentY);
        float centerX = (left + right) / 2;
        float centerY = (top + bottom) / 2;
        Path path1 = initGeometryPath();
        DrawUtil.obtainCoordinatePath(mAxisUnit, path1, left, top, right, bottom, centerX, centerY,
                HWGlobalConfig.AXIS_ARROW_HEIGHT, HWGlobalConfig.AXIS_OTHER_LENGTH);
        canvas.drawPath(path1, mGeometryPaint);
        AppMethodBeat.o(54808);
    }

    @Override
    public void drawGeometryByPathInfo(Canvas canvas, PathInfo pathInfo, float xStartOffset, float yStartOffset) {
        AppMethodBeat.i(54809);
        List<PointInfo> pointInfoList = pathInfo.pointsList;
        // Drawing needs the centre at index 4. The edges and centre are offset and then truncated
        // to int.
        if (pointInfoList == null || pointInfoList.size() != 5) {
            AppMethodBeat.o(54809);
            return;
        }
        Paint paint = PaintUtils.getPathPaint(null, Paint.Style.FILL_AND_STROKE, pathInfo.color);

        Path path = initGeometryPath();
        PointInfo pointInfo = pointInfoList.get(4);
        DrawUtil.obtainCoordinatePath(mAxisUnit, path, (int) (pathInfo.left + xStartOffset), (int) (pathInfo.top + yStartOffset),
                (int) (pathInfo.right + xStartOffset), (int) (pathInfo.bottom + yStartOffset),
                (int) (pointInfo.x + xStartOffset), (int) (pointInfo.y + yStartOffset), HWGlobalConfig.AXIS_ARROW_HEIGHT, HWGlobalConfig.AXIS_OTHER_LENGTH);
        drawGeoPath(canvas, path, paint);
        AppMethodBeat.o(54809);
    }

    @Override
    public boolean deleteGeometry(PathInfo geometryInfo, float startX, float startY,
                                  float moveX, float moveY) {
        AppMethodBeat.i(54810);
        List<PointInfo> pointInfoList = geometryInfo.pointsList;
        if (Utils.isListEmpty(pointInfoList) || pointInfoList.size() != 5) {
            AppMethodBeat.o(54810);
            return false;
        }
        PointInfo pointInfo1 = pointInfoList.get(0);
        PointInfo pointInfo2 = pointInfoList.get(1);
        PointInfo pointInfo3 = pointInfoList.get(2);
        PointInfo pointInfo4 = pointInfoList.get(3);

        // Points 0 and 2 span the vertical axis and points 1 and 3 the horizontal one; checkDelete
        // is given each pair with the eraser's start and move points.
        boolean hasDelete = checkDelete(pointInfo1, pointInfo3, startX, startY, moveX, moveY)
                || checkDelete(pointInfo2, pointInfo4, startX, startY, moveX, moveY);
        AppMethodBeat.o(54810);
        return hasDelete;
    }

}
