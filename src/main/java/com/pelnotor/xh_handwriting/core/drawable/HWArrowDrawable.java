/*
 * Draws a straight arrow between two points, both for stored strokes held in a PathInfo and for
 * the live preview while the pen moves. Every path goes through obtainArrowPath with the global
 * arrow-head height and length. Stored strokes take their ends from the first two entries of
 * pointsList, shifted by dx and dy. The erase, redraw and fill hooks rebuild the same arrow at
 * zero offset.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.utils.HWLogUtils;

import java.util.List;

public class HWArrowDrawable extends HWAbsBaseDrawable {

    public HWArrowDrawable(DrawType type, HWDrawableConfig config) {
        super(type, config);
    }

    private Path getArrowPath(PathInfo pathInfo, float dx, float dy) {
        return getArrowPath(initPath(), pathInfo, dx, dy);
    }

    private Path getArrowPath(Path path, PathInfo pathInfo, float dx, float dy) {
        // When isPointsInvalidate rejects the list for two points, the error is logged and the
        // path is returned as passed in rather than throwing.
        if (isPointsInvalidate(pathInfo, 2)) {
            HWLogUtils.e(TAG, "ArrowPath信息封装有误，pointsList.size() != 2");
            return path;
        }
        List<PointInfo> pointsList = pathInfo.pointsList;
        PointInfo pointInfo1 = pointsList.get(0);
        PointInfo pointInfo2 = pointsList.get(1);
        return obtainArrowPath(path, pointInfo1.x + dx, pointInfo1.y + dy,
                pointInfo2.x + dx, pointInfo2.y + dy,
                HWGlobalConfig.DEF_ARROW_HEIGHT, HWGlobalConfig.DEF_OTHER_LENGTH);
    }

    private void drawArrow(Canvas canvas, PathInfo pathInfo, Paint paint, float dx, float dy) {
        drawPath(canvas, paint, getArrowPath(pathInfo, dx, dy));
    }

    private void drawArrow(Canvas canvas, Paint paint,
                           float x1, float y1, float x2, float y2) {
        drawPath(canvas, paint, obtainArrowPath(initPath(), x1, y1, x2, y2, HWGlobalConfig.DEF_ARROW_HEIGHT, HWGlobalConfig.DEF_OTHER_LENGTH));
    }

    @Override
    protected void drawPathInfoInner(Canvas canvas, PathInfo pathInfo, Paint paint, float dx, float dy) {
        drawArrow(canvas, pathInfo, paint, dx, dy);
    }

    @Override
    protected void onDrawInner(Canvas canvas, PathInfo tempPathInfo, Paint paint, float startX, float startY, float currX, float currY) {
        // The preview uses the raw touch start and current position, with no offset.
        drawArrow(canvas, paint,
                startX, startY, currX, currY);
    }

    @Override
    protected void reDrawDeletePathInner(PathInfo pathInfo, Paint paint, RectF rectF) {
        reDrawDeletePath(getArrowPath(pathInfo, 0, 0), paint, rectF);
    }

    @Override
    protected void deletePathInfoInner(PathInfo pathInfo, Paint p) {
        deletePath(getArrowPath(pathInfo, 0, 0), p);
    }

    @Override
    protected void fillPathInner(Path path, PathInfo pathInfo) {
        // The caller's path is handed on, and the returned Path is not used.
        getArrowPath(path, pathInfo, 0, 0);
    }

    @Override
    protected boolean doDeleteInner(PathInfo pathInfo, float x, float y, float lastX, float lastY, float eraserRadius) {
        // Eraser hits are decided by checkDeleteDefault with the eraser radius and the previous
        // touch point.
        return checkDeleteDefault(pathInfo, x, y, lastX, lastY, eraserRadius);
    }
}
