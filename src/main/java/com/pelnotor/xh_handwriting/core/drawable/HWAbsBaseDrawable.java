package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.HandWritingCanvas;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.math.MathArithmetic;
import com.pelnotor.xh_handwriting.utils.PaintUtils;
import com.pelnotor.xh_handwriting.utils.Utils;

import java.util.List;

/**
 * 画笔图形基类: draws one draw type live while the pen moves, replays stored paths onto a canvas
 * (the host's cache canvas when none is given), tests the eraser against a path and redraws the
 * part of a path that an erase wiped.
 */
public abstract class HWAbsBaseDrawable {

    protected final String TAG = getClass().getSimpleName();

    protected final DrawType mDrawType;
    protected final HWDrawableConfig mConfig;
    /**
     * A path the subclass may reuse; reset it before use.
     */
    protected final Path mPath = new Path();

    public HWAbsBaseDrawable(DrawType drawType, HWDrawableConfig config) {
        mDrawType = drawType;
        mConfig = config;
    }

    // ------------------------------------------------------------------ live drawing

    /**
     * Pen down. Types drawn from their two end points (lines, shapes) draw nothing here; their
     * preview comes from onDraw.
     */
    public void touchDown(Canvas canvas, Paint paint, float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float fPressurePercent, float maxPaintSize) {
    }

    public void touchMove(Canvas canvas, Paint paint, float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float fPressurePercent, float maxPaintSize) {
    }

    public void touchUp(Canvas canvas, Paint paint, float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float fPressurePercent, float maxPaintSize) {
    }

    /**
     * Preview while the pen moves from (startX, startY) to (moveX, moveY).
     */
    public void onDraw(Canvas canvas, PathInfo tempPathInfo, Paint paint, float startX, float startY, float moveX, float moveY) {
        if (canvas == null || paint == null) {
            return;
        }
        onDrawInner(canvas, tempPathInfo, paint, startX, startY, moveX, moveY);
    }

    // ------------------------------------------------------------------ stored paths

    /**
     * Draws a stored path shifted by the offsets; a null canvas means the host's cache canvas.
     */
    public void drawPathInfo(Canvas canvas, PathInfo pathInfo, Paint paint, float offsetX, float offsetY) {
        if (pathInfo == null || Utils.isListEmpty(pathInfo.pointsList) || paint == null) {
            return;
        }
        drawPathInfoInner(canvas, pathInfo, paint, offsetX, offsetY);
    }

    /**
     * Redraws, clipped to deletedRectF on the cache canvas, a path whose bounds meet that
     * rectangle. Returns whether the path was redrawn.
     */
    public boolean reDrawDeletePath(PathInfo pathInfo, RectF deletedRectF) {
        if (pathInfo == null || deletedRectF == null || Utils.isListEmpty(pathInfo.pointsList)) {
            return false;
        }
        if (!RectF.intersects(deletedRectF, new RectF(pathInfo.left, pathInfo.top, pathInfo.right, pathInfo.bottom))) {
            return false;
        }
        reDrawDeletePathInner(pathInfo, PaintUtils.getPathPaintFromPathInfo(pathInfo, false), deletedRectF);
        return true;
    }

    /**
     * Whether the eraser moving from (startX, startY) to (moveX, moveY) with the given radius
     * touches the path.
     */
    public boolean doDelete(PathInfo pathInfo, float startX, float startY, float moveX, float moveY, float deleteRadius) {
        if (pathInfo == null || Utils.isListEmpty(pathInfo.pointsList)) {
            return false;
        }
        return doDeleteInner(pathInfo, startX, startY, moveX, moveY, deleteRadius);
    }

    protected abstract void onDrawInner(Canvas canvas, PathInfo tempPathInfo, Paint paint, float startX, float startY, float moveX, float moveY);

    protected abstract void drawPathInfoInner(Canvas canvas, PathInfo pathInfo, Paint paint, float offsetX, float offsetY);

    protected abstract void reDrawDeletePathInner(PathInfo pathInfo, Paint paint, RectF deletedRectF);

    protected abstract void deletePathInfoInner(PathInfo deletePathInfo, Paint rubberPaint);

    protected abstract void fillPathInner(Path path, PathInfo pathInfo);

    protected abstract boolean doDeleteInner(PathInfo pathInfo, float startX, float startY, float moveX, float moveY, float deleteRadius);

    // ------------------------------------------------------------------ limits

    /**
     * The writing area, shrunk by a drag point radius so that a shape's drag points stay inside.
     */
    public int getLeftLimit() {
        return mConfig.getLeftLimit() + HWGlobalConfig.sDragPointRadius;
    }

    public int getTopLimit() {
        return mConfig.getTopLimit() + HWGlobalConfig.sDragPointRadius;
    }

    public int getRightLimit() {
        return mConfig.getRightLimit() - HWGlobalConfig.sDragPointRadius;
    }

    public int getBottomLimit() {
        return mConfig.getBottomLimit() - HWGlobalConfig.sDragPointRadius;
    }

    // ------------------------------------------------------------------ helpers for subclasses

    protected boolean isDrawType(DrawType drawType) {
        return mDrawType == drawType;
    }

    protected Path initPath() {
        return new Path();
    }

    protected Path initPath(Path path) {
        if (path == null) {
            return new Path();
        }
        path.reset();
        return path;
    }

    /**
     * A fresh path for a shape; shapes build several at once.
     */
    protected Path initGeometryPath() {
        return new Path();
    }

    /**
     * Draws onto canvas, or onto the host's cache canvas when canvas is null.
     */
    protected void drawPath(Canvas canvas, Paint paint, Path path) {
        if (path == null || paint == null) {
            return;
        }
        Canvas target = canvas != null ? canvas : mConfig.getHandWritingCanvas();
        if (target != null) {
            target.drawPath(path, paint);
        }
    }

    /**
     * Draws path rotated by degrees around (px, py).
     */
    protected void drawPath(Canvas canvas, Paint paint, Path path, float px, float py, float degrees) {
        if (path == null || paint == null) {
            return;
        }
        Canvas target = canvas != null ? canvas : mConfig.getHandWritingCanvas();
        if (target == null) {
            return;
        }
        target.save();
        target.rotate(degrees, px, py);
        target.drawPath(path, paint);
        target.restore();
    }

    /**
     * Rubs path off the cache canvas with the rubber paint.
     */
    protected void deletePath(Path path, Paint rubberPaint) {
        HandWritingCanvas canvas = mConfig.getHandWritingCanvas();
        if (canvas != null && path != null && rubberPaint != null) {
            canvas.drawPath(path, rubberPaint);
        }
    }

    /**
     * Draws path on the cache canvas, clipped to deletedRectF.
     */
    protected void reDrawDeletePath(Path path, Paint paint, RectF deletedRectF) {
        HandWritingCanvas canvas = mConfig.getHandWritingCanvas();
        if (canvas != null) {
            canvas.reDrawDeletePathAndRotate(path, paint, deletedRectF, 0, 0, 0);
        }
    }

    /**
     * Live strokes draw in the path's colour at full opacity.
     */
    protected void resetPaintColorAlpha(Paint paint) {
        int color = paint.getColor();
        paint.setColor(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
    }

    protected float getPaintSizeThreshold(PathInfo pathInfo) {
        return PaintUtils.getPaintSizeThreshold(pathInfo, HWGlobalConfig.DEF_STROKE_WIDTH);
    }

    /**
     * True when the path has fewer than size points.
     */
    protected boolean isPointsInvalidate(PathInfo pathInfo, int size) {
        return pathInfo == null || pathInfo.pointsList == null || pathInfo.pointsList.size() < size;
    }

    /**
     * Polygon through the path's points in order, shifted by (dx, dy) and closed.
     */
    protected Path getLineToPath(Path path, PathInfo pathInfo, float dx, float dy) {
        List<PointInfo> pointsList = pathInfo.pointsList;
        if (Utils.isListEmpty(pointsList)) {
            return path;
        }
        for (int i = 0, size = pointsList.size(); i < size; i++) {
            PointInfo point = pointsList.get(i);
            if (i == 0) {
                path.moveTo(point.x + dx, point.y + dy);
            } else {
                path.lineTo(point.x + dx, point.y + dy);
            }
        }
        path.close();
        return path;
    }

    /**
     * Adds to path a line from (x1, y1) to (x2, y2) with a filled arrow head at (x2, y2):
     * arrowHeight long along the line, spreading otherLength to each side.
     */
    protected Path obtainArrowPath(Path path, float x1, float y1, float x2, float y2, float arrowHeight, float otherLength) {
        double angle = Math.atan(otherLength / arrowHeight);
        double arrowLength = Math.sqrt(otherLength * otherLength + arrowHeight * arrowHeight);
        double[] left = MathArithmetic.rotateVec(x2 - x1, y2 - y1, angle, true, arrowLength);
        double[] right = MathArithmetic.rotateVec(x2 - x1, y2 - y1, -angle, true, arrowLength);
        float x3 = (float) (x2 - left[0]);
        float y3 = (float) (y2 - left[1]);
        float x4 = (float) (x2 - right[0]);
        float y4 = (float) (y2 - right[1]);
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.moveTo(x2, y2);
        path.lineTo(x3, y3);
        path.lineTo(x4, y4);
        path.close();
        return path;
    }

    /**
     * Hit test over the path's segments (the closing edge too for shapes). A lone point is hit
     * when it lies within deleteRadius of the eraser.
     */
    protected boolean checkDeleteDefault(PathInfo pathInfo, float startX, float startY, float moveX, float moveY, float deleteRadius) {
        List<PointInfo> pointsList = pathInfo.pointsList;
        if (Utils.isListEmpty(pointsList)) {
            return false;
        }
        int size = pointsList.size();
        if (size == 1) {
            PointInfo point = pointsList.get(0);
            return MathArithmetic.checkDelete(point.x, point.y, point.x, point.y, startX, startY, moveX, moveY, deleteRadius);
        }
        for (int i = 1; i < size; i++) {
            if (MathArithmetic.checkDelete(pointsList.get(i - 1), pointsList.get(i), startX, startY, moveX, moveY, deleteRadius)) {
                return true;
            }
        }
        return size > 2 && DrawType.isGeometryType(mDrawType)
                && MathArithmetic.checkDelete(pointsList.get(size - 1), pointsList.get(0), startX, startY, moveX, moveY, deleteRadius);
    }
}
