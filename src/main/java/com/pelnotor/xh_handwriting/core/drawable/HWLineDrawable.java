/*
 * Draws a straight line stored as a two-point path, for live preview, committed drawing, partial
 * redraw after erasing, and erasing itself. Every path is built by the getLinePath overloads,
 * which move to the first point and line to the second after adding any offset.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.utils.HWLogUtils;

import java.util.List;

/**
 * 绘制直线的具体实现
 */
@SuppressWarnings("unused")
public class HWLineDrawable extends HWAbsBaseDrawable {

    public HWLineDrawable(DrawType drawType, HWDrawableConfig config) {
        super(drawType, config);
    }

    private Path getLinePath(PathInfo pathInfo, float deviationX, float deviationY) {
        return getLinePath(initPath(), pathInfo, deviationX, deviationY);
    }

    /**
     * Appends the stored segment to path, shifted by the deviations. If the list is null or does
     * not hold exactly two points, it logs an error and returns the path without adding anything.
     */
    private Path getLinePath(Path path, PathInfo pathInfo, float deviationX, float deviationY) {
        List<PointInfo> pointsList = pathInfo.pointsList;
        if (pointsList == null || pointsList.size() != 2) {
            HWLogUtils.e(TAG, "LinePath信息封装有误，pointsList.size() != 2");
            return path;
        }

        PointInfo startPointInfo = pointsList.get(0);
        PointInfo endPointInfo = pointsList.get(1);

        return getLinePath(path, startPointInfo.x + deviationX, startPointInfo.y + deviationY,
                endPointInfo.x + deviationX, endPointInfo.y + deviationY);
    }

    private Path getLinePath(float startX, float startY, float stopX, float stopY) {
        return getLinePath(initPath(), startX, startY, stopX, stopY);
    }

    private Path getLinePath(Path path, float startX, float startY, float stopX, float stopY) {
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);
        return path;
    }

    private void drawLine(Canvas canvas, PathInfo pathInfo, Paint paint, float deviationX, float deviationY) {
        drawPath(canvas, paint, getLinePath(pathInfo, deviationX, deviationY));
    }

    private void drawLine(Canvas canvas, Paint paint, float startX, float startY, float stopX, float stopY) {
        drawPath(canvas, paint, getLinePath(startX, startY, stopX, stopY));
    }

    @Override
    protected void drawPathInfoInner(Canvas canvas, PathInfo pathInfo, Paint paint, float deviationX,
            float deviationY) {
        drawLine(canvas, pathInfo, paint, deviationX, deviationY);
    }

    /**
     * While dragging, the line runs straight from the touch start to the current point, so no
     * stored points are needed.
     */
    @Override
    protected void onDrawInner(Canvas canvas, PathInfo tempPathInfo, Paint paint, float startX, float startY,
            float moveX, float moveY) {
        drawLine(canvas, paint, startX, startY, moveX, moveY);
    }

    @Override
    protected void reDrawDeletePathInner(PathInfo pathInfo, Paint paint, RectF deletedRectF) {
        reDrawDeletePath(getLinePath(pathInfo, 0, 0), paint, deletedRectF);
    }

    @Override
    protected void deletePathInfoInner(PathInfo deletePathInfo, Paint rubberPaint) {
        deletePath(getLinePath(deletePathInfo, 0, 0), rubberPaint);
    }

    /**
     * Appends this line, unshifted, to the path passed in instead of a new one.
     */
    @Override
    protected void fillPathInner(Path path, PathInfo pathInfo) {
        getLinePath(path, pathInfo, 0, 0);
    }

    /**
     * Erase hit testing uses the base class's default check.
     */
    @Override
    protected boolean doDeleteInner(PathInfo deletePathInfo, float startX, float startY, float moveX, float moveY,
            float deleteRadius) {
        return checkDeleteDefault(deletePathInfo, startX, startY, moveX, moveY, deleteRadius);
    }
}
