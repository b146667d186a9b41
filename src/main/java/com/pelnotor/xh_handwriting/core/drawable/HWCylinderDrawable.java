/*
 * Draws, edits and erase-tests a cylinder: an upper ellipse, two vertical side lines, and a lower
 * ellipse with one half solid and the other half dashed. A shape is stored as five points. Points
 * 0–3 are the top, right, bottom and left of the upper ellipse. Point 4 holds only, in its y, the
 * vertical gap between the two ellipses. Two extra drag points sit at the upper-ellipse centre and
 * at the right edge level with the lower-ellipse centre. Drags and scaling first write candidate
 * bounds into the temp fields of the path info, and updateCylinderPoints then rebuilds every point
 * from those temp bounds and commits them as the real bounds.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.inner.DragPoint;
import com.pelnotor.xh_handwriting.inner.GeometryEditPathInfo;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.math.MathArithmetic;
import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;
import com.pelnotor.xh_handwriting.utils.PaintUtils;
import com.pelnotor.xh_handwriting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制圆柱
 */
@SuppressWarnings("unused")
public class HWCylinderDrawable extends HWAbsBaseEditDrawable {

    /**
     * These paints are static, so all cylinder instances share them. sDashPaint draws one half of
     * the lower ellipse, and sTopPaint and sRightPaint draw the two guide lines shown while
     * editing.
     */
    private static Paint sDashPaint;
    private static Paint sTopPaint;
    private static Paint sRightPaint;
    /**
     * This is the share of the bounding height given to the gap between the ellipses when a
     * cylinder is first drawn or recorded, and the rest becomes the ellipse height. For example, a
     * box 100 tall gets a gap of 70 and ellipses 30 tall.
     */
    private static float sOffsetYPercent;

    /**
     * These are reused for every lower-ellipse draw: the measure splits the ellipse path by
     * length, and mTempPath receives each half after a reset.
     */
    private PathMeasure mPathMeasure;
    private Path mTempPath;

    static {
        sDashPaint = PaintUtils.getNewEdgePaint(Color.GRAY);
        sTopPaint = PaintUtils.getNewPathPaint(Color.parseColor("#59D1AB"));
        sRightPaint = PaintUtils.getNewPathPaint(Color.parseColor("#F56C6C"));
        sOffsetYPercent = 0.7f;
    }

    public HWCylinderDrawable(DrawType drawType, HWDrawableConfig config) {
        super(drawType, config);
        mPathMeasure = new PathMeasure();
        mTempPath = new Path();
    }

    /**
     * Builds the initial points from a bounding box. For left 0, top 0, right 200, bottom 100,
     * bodyOffsetY is 70, the ellipse height bodyHeight is 30 and centerY is 15. That gives points
     * (100,0), (200,15), (100,30), (0,15), the gap holder (0,70), and extra drag points (100,15)
     * and (200,85).
     */
    private void recordGeometryCylinder(GeometryEditPathInfo result, float left, float top,
            float right, float bottom) {
        final float centerX = (left + right) / 2f;
        final float tempHeight = bottom - top;
        final float bodyOffsetY = tempHeight * sOffsetYPercent;
        final float bodyHeight = tempHeight - bodyOffsetY;
        final float bodyBottomOffset = bodyHeight / 2f;
        final float centerY = top + bodyBottomOffset;

        ArrayList<PointInfo> points = new ArrayList<>(5);
        // 顶点
        points.add(obtainGeometryPoint(centerX, top, 0));
        // 右
        points.add(obtainGeometryPoint(right, centerY, 1));
        // 上部椭圆的底部顶点
        points.add(obtainGeometryPoint(centerX, bodyHeight + top, 2));
        // 左
        points.add(obtainGeometryPoint(left, centerY, 3));

        // 记录上下两个椭圆之间的纵向偏移
        points.add(obtainGeometryPoint(0f, bodyOffsetY, -1));

        result.pointsList = points;

        ArrayList<PointInfo> otherPoints = new ArrayList<>(2);
        // 上部椭圆的中心点
        otherPoints.add(obtainGeometryPoint(centerX, top + bodyHeight / 2f, 0));
        // 右，下部椭圆中心高度
        otherPoints.add(obtainGeometryPoint(right, bottom - bodyBottomOffset, 1));

        result.extraDragPoints = otherPoints;

        result.left = left;
        result.top = top;
        result.right = right;
        result.bottom = bottom;
    }

    @Override
    protected void recordGeometryPathInfoInner(GeometryEditPathInfo result, float left,
            float top, float right, float bottom) {
        recordGeometryCylinder(result, left, top, right, bottom);
    }

    /**
     * Only the two extra points become drag views, so the user drags the upper-ellipse centre
     * (index 0) or the right edge at the lower ellipse (index 1). Null is returned when either
     * point list is empty.
     */
    @Override
    protected List<DragPoint> initAddEditDragPointViewInner(GeometryEditPathInfo pathInfo,
            ViewGroup outFrameLayout) {
        if (Utils.isListEmpty(pathInfo.pointsList) || Utils.isListEmpty(pathInfo.extraDragPoints)) {
            return null;
        }

        List<PointInfo> otherPoints = pathInfo.extraDragPoints;
        List<DragPoint> result = new ArrayList<>(otherPoints.size());
        for (PointInfo otherPoint : otherPoints) {
            result.add(initAddDragPoint(pathInfo, otherPoint, outFrameLayout, true));
        }

        return result;
    }

    /**
     * Translates the whole shape by the drag distance and takes the new bounds as passed in, not
     * derived from the moved points. It returns early when isPointsInvalidate rejects the
     * five-point list.
     */
    @Override
    public void updateEditPathInfo(GeometryEditPathInfo pathInfo, float distanceX, float distanceY,
            float tempLeft, float tempTop, float tempRight, float tempBottom) {
        if (isPointsInvalidate(pathInfo, 5)) {
            return;
        }

        // The loop stops before the last point because point 4 stores a distance, not a position;
        // shifting it would change the gap between the ellipses.
        int size = pathInfo.pointsList.size() - 1;
        for (int i = 0; i < size; i++) {
            PointInfo pointInfo = pathInfo.pointsList.get(i);
            pointInfo.x += distanceX;
            pointInfo.y += distanceY;
        }

        pathInfo.left = tempLeft;
        pathInfo.top = tempTop;
        pathInfo.right = tempRight;
        pathInfo.bottom = tempBottom;

        mConfig.updateRange(tempLeft, tempTop, tempRight, tempBottom);
    }

    /**
     * Returns true when the drag is refused. Index 0 moves the top and is refused once the gap
     * would fall below the drag-point radius; otherwise the new gap goes into point 4 at once.
     * Index 1 moves the right edge and is refused once the width would be less than the ellipse
     * height taken from points 0 and 2. Accepted bounds go into the temp fields.
     */
    private boolean isCylinderDragViewCanNotMove(GeometryEditPathInfo pathInfo, PointInfo pointInfo,
            float distanceX, float distanceY) {
        if (isPointsInvalidate(pathInfo, 5)) {
            return true;
        }

        PointInfo pointInfo0 = getPoint(pathInfo, 0);
        PointInfo pointInfo2 = getPoint(pathInfo, 2);
        PointInfo pointInfo4 = getPoint(pathInfo, 4);

        float bodyHeight = pointInfo2.y - pointInfo0.y;

        boolean canNotMove = false;
        float tempLeft = pathInfo.left;
        float tempTop = pathInfo.top;
        float tempRight = pathInfo.right;
        float tempBottom = pathInfo.bottom;
        int viewIndex = pointInfo.index;
        switch (viewIndex) {
            case 0:
                tempTop = getTempY(tempTop, distanceY);
                float diffY = tempBottom - tempTop - bodyHeight;
                canNotMove = diffY < HWGlobalConfig.sDragPointRadius;
                if (!canNotMove) {
                    pointInfo4.update(pointInfo4.x, diffY);
                }
                break;
            case 1:
                tempRight = getTempX(tempRight, distanceX);
                canNotMove = tempRight - tempLeft < bodyHeight;
                break;
            default:
                break;
        }

        if (!canNotMove) {
            pathInfo.tempLeft = tempLeft;
            pathInfo.tempTop = tempTop;
            pathInfo.tempRight = tempRight;
            pathInfo.tempBottom = tempBottom;
        }

        return canNotMove;
    }

    /**
     * Returns true when a drag on an extra point is refused; if accepted, it stores the candidate
     * box in the temp bounds for updateCylinderPoints. originHeight is the ellipse height, that
     * is, the box height minus the gap in point 4.
     */
    private boolean isCylinderDragViewCanNotMove2(GeometryEditPathInfo pathInfo,
            PointInfo pointInfo, float distanceX, float distanceY) {
        if (isPointsInvalidate(pathInfo, 5)) {
            return true;
        }

        PointInfo bodyOffsetYPointInfo = getPoint(pathInfo, 4);
        float tempLeft = pathInfo.left;
        float tempTop = pathInfo.top;
        float tempRight = pathInfo.right;
        float tempBottom = pathInfo.bottom;
        float originWidth = tempRight - tempLeft;
        float originHeight = tempBottom - tempTop - bodyOffsetYPointInfo.y;
        // A width drag has to keep this ellipse height-to-width ratio, as rounded by
        // keepDecimalPoint1.
        float originPercent = HandWritingCacheUtils.keepDecimalPoint1(originHeight / originWidth);

        boolean canNotMove = false;

        int viewIndex = pointInfo.index;
        switch (viewIndex) {
            // Dragging the upper-ellipse centre moves only the top. The ellipse height stays the
            // same, and the gap absorbs the change and is written into point 4 right away. For
            // example, bottom 100, ellipse 30 and a new top of -10 give a gap of 80. The drag is
            // refused once the gap would be under sDragPointRadius.
            case 0:
                tempTop = getTempY(tempTop, distanceY);
                float diffY = tempBottom - tempTop - originHeight;
                canNotMove = diffY < HWGlobalConfig.sDragPointRadius;
                if (!canNotMove) {
                    bodyOffsetYPointInfo.update(bodyOffsetYPointInfo.x, diffY);
                }
                break;
            // Dragging the right point grows the box symmetrically about its centre. distanceX is
            // limited against the right edge, then mirrored and limited against the left edge. The
            // vertical change is scaled by the ellipse ratio, so the ellipse keeps its shape while
            // the gap stays unchanged.
            case 1:
                distanceX = -getValidateDistanceX(tempLeft, -(float) getValidateDistanceX(tempRight, distanceX));
                float expectRight = tempRight + distanceX;
                float expectLeft = tempLeft - distanceX;
                float expectHeight = originHeight * (distanceX / originWidth);
                distanceY = getValidateDistanceY(tempBottom, -getValidateDistanceY(tempTop, -expectHeight));
                float expectTop = tempTop - distanceY;
                float expectBottom = tempBottom + distanceY;

                float expectHeight2 = expectBottom - expectTop - bodyOffsetYPointInfo.y;
                float expectWidth = expectRight - expectLeft;

                // The drag is refused if the rounded ratio changes, for example when the vertical
                // limit cut distanceY short, or if the width falls below sDragPointDiameter2. For
                // width 200, ellipse 30 and distanceX 10, expectHeight is 1.5, giving width 220
                // and ellipse 33, both with ratio 0.15.
                canNotMove = originPercent != HandWritingCacheUtils.keepDecimalPoint1(expectHeight2 / expectWidth);
                canNotMove = canNotMove || expectWidth < HWGlobalConfig.sDragPointDiameter2;
                if (!canNotMove) {
                    tempLeft = expectLeft;
                    tempTop = expectTop;
                    tempRight = expectRight;
                    tempBottom = expectBottom;
                }
                break;
            default:
                break;
        }

        if (!canNotMove) {
            pathInfo.tempLeft = tempLeft;
            pathInfo.tempTop = tempTop;
            pathInfo.tempRight = tempRight;
            pathInfo.tempBottom = tempBottom;
        }

        return canNotMove;
    }

    /**
     * Rebuilds points 0–3 and both extra drag points from the temp bounds and the gap in point 4.
     * It then copies the temp bounds into the real bounds and the drawing range. Nothing happens
     * unless exactly two extra points exist. offsetX here is half the ellipse height, the distance
     * from the top down to the upper-ellipse centre.
     */
    private void updateCylinderPoints(GeometryEditPathInfo pathInfo) {
        if (Utils.isListEmpty(pathInfo.extraDragPoints) || pathInfo.extraDragPoints.size() != 2) {
            return;
        }

        float tempLeft = pathInfo.tempLeft;
        float tempTop = pathInfo.tempTop;
        float tempRight = pathInfo.tempRight;
        float tempBottom = pathInfo.tempBottom;

        PointInfo pointInfo0 = getPoint(pathInfo, 0);
        PointInfo pointInfo1 = getPoint(pathInfo, 1);
        PointInfo pointInfo2 = getPoint(pathInfo, 2);
        PointInfo pointInfo3 = getPoint(pathInfo, 3);
        PointInfo bodyOffsetYPointInfo = getPoint(pathInfo, 4);

        float bodyOffsetY = bodyOffsetYPointInfo.y;
        float bodyHeight = tempBottom - tempTop - bodyOffsetY;

        float offsetX = bodyHeight / 2f;

        float centerX = (tempLeft + tempRight) / 2f;

        float centerY = tempTop + offsetX;

        pointInfo0.update(centerX, tempTop);
        pointInfo1.update(tempRight, tempTop + offsetX);
        pointInfo2.update(centerX, tempTop + bodyHeight);
        pointInfo3.update(tempLeft, tempTop + offsetX);

        PointInfo otherDragPoint0 = pathInfo.extraDragPoints.get(0);
        PointInfo otherDragPoint1 = pathInfo.extraDragPoints.get(1);
        otherDragPoint0.update(centerX, centerY);
        otherDragPoint1.update(tempRight, tempBottom - offsetX);

        pathInfo.left = tempLeft;
        pathInfo.top = tempTop;
        pathInfo.right = tempRight;
        pathInfo.bottom = tempBottom;

        mConfig.updateRange(tempLeft, tempTop, tempRight, tempBottom);
    }

    /**
     * Returns false and leaves the shape unchanged when the drag is refused; otherwise it rebuilds
     * all points from the temp bounds the check just set.
     */
    @Override
    protected boolean updateEditDragPointInner(GeometryEditPathInfo pathInfo, PointInfo pointInfo,
            float distanceX, float distanceY, boolean isExtraDragPoint) {
        if (isCylinderDragViewCanNotMove2(pathInfo, pointInfo, distanceX, distanceY)) {
            return false;
        }

        updateCylinderPoints(pathInfo);
        return true;
    }

    /**
     * An edit result is invalid when either side of the box, whichever way it was dragged, is
     * shorter than sDragPointDiameter2.
     */
    @Override
    protected boolean isGeometryEditInvalidInner(float newLeft, float newTop, float newRight,
            float newBottom) {
        float newWidth = Math.abs(newRight - newLeft);
        float newHeight = Math.abs(newBottom - newTop);

        return newWidth < HWGlobalConfig.sDragPointDiameter2 || newHeight < HWGlobalConfig.sDragPointDiameter2;
    }

    /**
     * Scales from the temp bounds while keeping the ellipse height-to-width ratio of the committed
     * bounds. The width drives the ellipse height, and whatever box height is left over becomes
     * the gap.
     */
    @Override
    protected boolean scaleEditPathInfoInner(GeometryEditPathInfo pathInfo) {
        PointInfo bodyOffsetPointInfo = getPoint(pathInfo, 4);

        float tempLeft = pathInfo.tempLeft;
        float tempTop = pathInfo.tempTop;
        float tempRight = pathInfo.tempRight;
        float tempBottom = pathInfo.tempBottom;

        float originWidth = pathInfo.right - pathInfo.left;
        float originHeight = pathInfo.bottom - pathInfo.top - bodyOffsetPointInfo.y;
        float originPercentHW = HandWritingCacheUtils.keepDecimalPoint1(originHeight / originWidth);

        // A ratio rounded down to 0 would flatten the ellipse, so it is raised to 0.1.
        if (originPercentHW == 0) {
            originPercentHW = 0.1f;
        }

        if (tempRight - tempLeft < HWGlobalConfig.sDragPointDiameter2) {
            tempRight = tempLeft + HWGlobalConfig.sDragPointDiameter2;
        }

        // 以宽度为基准 做实体等比例缩放
        float realHeight = originPercentHW * (tempRight - tempLeft);

        // For example, ratio 0.15 and a temp box 300 wide and 120 tall give an ellipse 45 tall and
        // a gap of 75. A gap below sDragPointRadius is raised to that radius and the bottom pushed
        // down to fit.
        float bodyOffsetY = tempBottom - tempTop - realHeight;
        if (bodyOffsetY < HWGlobalConfig.sDragPointRadius) {
            bodyOffsetY = HWGlobalConfig.sDragPointRadius;
            tempBottom = tempTop + realHeight + bodyOffsetY;
        }

        // The scale is refused when the box would extend past getBottomLimit(). Point 4 and the
        // temp right and bottom are written only after this check, so a refused scale leaves them
        // untouched.
        if (tempBottom > getBottomLimit()) {
            return false;
        }

        bodyOffsetPointInfo.update(bodyOffsetPointInfo.x, bodyOffsetY);

        pathInfo.tempRight = tempRight;
        pathInfo.tempBottom = tempBottom;

        updateCylinderPoints(pathInfo);
        return true;
    }

    /**
     * Draws a stored cylinder shifted by offsetX and offsetY, using point 4 as the gap; drawAngle
     * adds the editing guide lines.
     */
    private void drawCylinder(Canvas canvas, PathInfo pathInfo, Paint paint, float offsetX,
            float offsetY, boolean drawAngle) {
        if (isPointsInvalidate(pathInfo, 5)) {
            return;
        }

        PointInfo bodyOffsetPointInfo = getPoint(pathInfo, 4);
        float bodyOffsetY = bodyOffsetPointInfo.y;
        drawCylinder(canvas, paint, pathInfo.left + offsetX, pathInfo.top + offsetY, pathInfo.right + offsetX,
                pathInfo.bottom + offsetY, bodyOffsetY, false, null, drawAngle);
    }

    private void drawCylinder(Canvas canvas, Paint paint, float left, float top, float right,
            float bottom, float bodyOffsetY) {
        drawCylinder(canvas, paint, left, top, right, bottom, bodyOffsetY, false, null, false);
    }

    /**
     * Core renderer, where bodyHeight is the ellipse height. With top 0, bottom 100 and a gap of
     * 70, the upper ellipse spans 0–30 and the lower 70–100, and the side lines run from 15 to 85,
     * between the two ellipse centres. When isReDraw is set, each path goes to reDrawDeletePath
     * with inRect instead of the canvas, so the canvas may be null.
     */
    private void drawCylinder(Canvas canvas, Paint paint, float left, float top, float right,
            float bottom, float bodyOffsetY, boolean isReDraw, RectF inRect, boolean drawAngle) {
        float bodyHeight = bottom - top - bodyOffsetY;
        float offsetY = bodyHeight / 2f;
        float upperLineY = top + offsetY;
        float upperOvalBottom = top + bodyHeight;
        float lowerOvalY = bottom - bodyHeight;
        float lowerLineY = bottom - offsetY;

        // The guide lines are a vertical axis between the two ellipse centres and a radius from
        // the right edge to the lower-ellipse centre.
        if (drawAngle) {
            float centerX = (left + right) / 2f;
            Path topPath = initGeometryPath();
            topPath.moveTo(centerX, upperLineY);
            topPath.lineTo(centerX, lowerLineY);

            drawPath(canvas, sTopPaint, topPath);

            Path rightPath = initGeometryPath();
            rightPath.moveTo(right, lowerLineY);
            rightPath.lineTo(centerX, lowerLineY);

            drawPath(canvas, sRightPaint, rightPath);
        }

        Path upperPath = initGeometryPath();

        // 上部椭圆
        upperPath.addOval(new RectF(left, top, right, upperOvalBottom), Path.Direction.CW);
        // 两侧边线
        upperPath.moveTo(left, upperLineY);
        upperPath.lineTo(left, lowerLineY);
        upperPath.moveTo(right, upperLineY);
        upperPath.lineTo(right, lowerLineY);

        if (isReDraw) {
            reDrawDeletePath(upperPath, paint, inRect);
        } else {
            drawPath(canvas, paint, upperPath);
        }

        Path lowerPath = initGeometryPath();
        lowerPath.addOval(new RectF(left, lowerOvalY, right, bottom), Path.Direction.CW);

        // The lower ellipse is split by length into two equal halves. The first half is drawn with
        // the given paint and the second with sDashPaint, so one half of its rim appears dashed.
        // Each getSegment call starts its half with a moveTo.
        mPathMeasure.setPath(lowerPath, false);
        float pathMeasureLength = mPathMeasure.getLength();
        float segmentLength = pathMeasureLength / 2f;

        mTempPath.reset();
        mPathMeasure.getSegment(0, segmentLength, mTempPath, true);
        if (isReDraw) {
            reDrawDeletePath(mTempPath, paint, inRect);
        } else {
            drawPath(canvas, paint, mTempPath);
        }

        mTempPath.reset();
        mPathMeasure.getSegment(segmentLength, pathMeasureLength, mTempPath, true);
        if (isReDraw) {
            reDrawDeletePath(mTempPath, sDashPaint, inRect);
        } else {
            drawPath(canvas, sDashPaint, mTempPath);
        }

    }

    @Override
    protected void deletePathInfoInner(PathInfo pathInfo, Paint paint) {

    }

    /**
     * While editing, the stored shape is drawn in place together with the guide lines.
     */
    @Override
    protected void drawEditPathInfoInner(Canvas canvas, GeometryEditPathInfo pathInfo, Paint paint) {
        drawCylinder(canvas, pathInfo, paint, 0, 0, true);
    }

    @Override
    protected void drawPathInfoInner(Canvas canvas, PathInfo pathInfo, Paint paint, float offsetX,
            float offsetY) {
        drawCylinder(canvas, pathInfo, paint, offsetX, offsetY, false);
    }

    /**
     * Live preview while dragging: the start and current points are normalised into a box, and the
     * gap is 0.7 of its height, matching recordGeometryCylinder.
     */
    @Override
    protected void onDrawInner(Canvas canvas, PathInfo tempPathInfo, Paint paint, float startX,
            float startY, float moveX, float moveY) {
        float left = Math.min(startX, moveX);
        float right = Math.max(startX, moveX);
        float top = Math.min(startY, moveY);
        float bottom = Math.max(startY, moveY);

        drawCylinder(canvas, paint, left, top, right, bottom, (bottom - top) * sOffsetYPercent);
    }

    @Override
    protected void fillPathInner(Path path, PathInfo pathInfo) {

    }

    /**
     * Redraws within deletedRectF after an erase. No canvas is passed because isReDraw routes
     * every path to reDrawDeletePath.
     */
    @Override
    protected void reDrawDeletePathInner(PathInfo pathInfo, Paint paint, RectF deletedRectF) {
        if (isPointsInvalidate(pathInfo, 5)) {
            return;
        }

        PointInfo bodyOffsetPointInfo = getPoint(pathInfo, 4);
        float bodyOffsetY = bodyOffsetPointInfo.y;

        drawCylinder(null, paint, pathInfo.left, pathInfo.top, pathInfo.right, pathInfo.bottom, bodyOffsetY, true,
                deletedRectF, false);
    }

    /**
     * Erase hit test. The cylinder is hit if the current point is near either ellipse, or if the
     * stroke from start to current point is near either side line. The ellipses' semi-axes are
     * half the width and half the ellipse height, measured from points 0 and 2. Each side line
     * runs from point 1 or 3 down by the gap in point 4.
     */
    @Override
    protected boolean doDeleteInner(PathInfo deletePathInfo, float startX, float startY, float moveX, float moveY,
            float deleteRadius) {
        if (isPointsInvalidate(deletePathInfo, 5)) {
            return false;
        }

        PointInfo pointInfo0 = getPoint(deletePathInfo, 0);
        PointInfo pointInfo1 = getPoint(deletePathInfo, 1);
        PointInfo pointInfo2 = getPoint(deletePathInfo, 2);
        PointInfo pointInfo3 = getPoint(deletePathInfo, 3);
        PointInfo bodyOffsetPointInfo = getPoint(deletePathInfo, 4);

        float bodyHeight = pointInfo2.y - pointInfo0.y;

        float xAxis = (deletePathInfo.right - deletePathInfo.left) / 2f;
        float yAxis = bodyHeight / 2f;

        float upperOvalCenterY = deletePathInfo.top + yAxis;

        float lowerOvalCenterY = deletePathInfo.bottom - yAxis;

        float centerX = (deletePathInfo.left + deletePathInfo.right) / 2f;

        return MathArithmetic.checkOvalDelete(centerX, upperOvalCenterY, xAxis,
                yAxis, moveX, moveY, deleteRadius)
                || MathArithmetic.checkOvalDelete(centerX, lowerOvalCenterY, xAxis,
                yAxis, moveX, moveY, deleteRadius)

                || MathArithmetic.checkDelete(pointInfo1.x, pointInfo1.y, pointInfo1.x, pointInfo1.y + bodyOffsetPointInfo.y,
                startX, startY, moveX, moveY, deleteRadius) || MathArithmetic.checkDelete(pointInfo3.x, pointInfo3.y,
                pointInfo3.x, pointInfo3.y + bodyOffsetPointInfo.y, startX, startY, moveX, moveY, deleteRadius);
    }
}
