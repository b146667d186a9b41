/*
 * Models an editable cube as a front rectangle plus a depth offset, then draws, edits and erases
 * it on an Android canvas. Points 0 to 3 in pointsList are the front-face corners (top-left,
 * top-right, bottom-right, bottom-left). Point 4 is not a position but the depth vector (xOffset,
 * negative yOffset), so the back face sits up and to the right. Three extra handles (top, right,
 * diagonal) are the only draggable points. A drag first validates and writes the
 * tempLeft/Top/Right/Bottom fields, and only then rebuilds every point from those temp bounds. The
 * left/top/right/bottom bounds always cover front and back faces together.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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

public class HWCubeDrawable extends HWAbsBaseEditDrawable {

    public HWCubeDrawable(DrawType drawType, HWDrawableConfig config) {
        super(drawType, config);
    }

    /**
     * Shared gray paint for the three hidden back edges, used for both drawing and delete redraws.
     */
    private static Paint sDashPaint = PaintUtils.getNewEdgePaint(Color.GRAY);

    // 指示线画笔
    private static Paint sTopPaint = PaintUtils.getNewPathPaint(Color.parseColor("#59D1AB"));
    private static Paint sRightPaint = PaintUtils.getNewPathPaint(Color.parseColor("#F56C6C"));
    private static Paint sBottomPaint = PaintUtils.getNewPathPaint(Color.parseColor("#31B8D4"));

    /**
     * Depth ratio: depth is 30% of the box width horizontally and 30% of its height vertically,
     * shared by record and live preview.
     */
    private static float sOffsetPercent = 0.3f;

    // 创建立方体的几何信息
    private void recordGeometryCube(GeometryEditPathInfo pathInfo, float left, float top, float right, float bottom) {
        // With box (0,0,100,100): xOffset 30, yOffset -30, front face (0,30)-(70,100), offset
        // point (30,-30).
        float xOffsetPercent = sOffsetPercent;
        float xOffset = (right - left) * xOffsetPercent;
        // The negative sign makes the back face go upward, and every later formula relies on
        // yOffset being negative.
        float yOffset = -(bottom - top) * xOffsetPercent;
        // top - yOffset moves the front top down by 30% of the height.
        float tempTop = top - yOffset;
        float tempRight = right - xOffset;
        // Exactly five entries are kept, which is what isPointsInvalidate(pathInfo, 5) checks
        // against elsewhere.
        List<PointInfo> pointInfoList = new ArrayList<>(5);
        pointInfoList.add(obtainGeometryPoint(left, tempTop, 0));
        pointInfoList.add(obtainGeometryPoint(tempRight, tempTop, 1));
        pointInfoList.add(obtainGeometryPoint(tempRight, bottom, 2));
        pointInfoList.add(obtainGeometryPoint(left, bottom, 3));
        // 偏移量点
        pointInfoList.add(obtainGeometryPoint(xOffset, yOffset, -1));
        // Index -1 marks the fifth entry as the depth vector, so getPoint(pathInfo, 4) later reads
        // offsets, not coordinates.
        pathInfo.pointsList = pointInfoList;

        // 额外拖拽点：顶部、右侧、底部
        List<PointInfo> extraDragPointList = new ArrayList<>(3);
        // For the 100x100 box the handles land at (50,15) top, (85,85) right and (35,100)
        // diagonal, each indexed 0 to 2 to match the switch in isCubeDragViewCanNotMove.
        float halfYOffset = yOffset / 2;
        extraDragPointList.add(obtainGeometryPoint((left + right) / 2, top - halfYOffset, 0));
        extraDragPointList.add(obtainGeometryPoint(right - xOffset / 2, bottom + halfYOffset, 1));
        extraDragPointList.add(obtainGeometryPoint((left + tempRight) / 2, bottom, 2));

        // Stored bounds are the outer box, not the front face; front coordinates are always
        // re-derived as top - yOffset and right - xOffset.
        pathInfo.extraDragPoints = extraDragPointList;
        pathInfo.left = left;
        pathInfo.top = top;
        pathInfo.right = right;
        pathInfo.bottom = bottom;
    }

    @Override
    protected void recordGeometryPathInfoInner(GeometryEditPathInfo pathInfo, float left, float top, float right, float bottom) {
        recordGeometryCube(pathInfo, left, top, right, bottom);
    }

    /**
     * Moves the whole cube by offsetX/offsetY and adopts the already-shifted bounds supplied by
     * the caller.
     */
    @Override
    public void updateEditPathInfo(GeometryEditPathInfo pathInfo, float offsetX, float offsetY, float tempLeft, float tempTop, float tempRight, float tempBottom) {
        if (isPointsInvalidate(pathInfo, 5)) {
            return;
        }
        int size = pathInfo.pointsList.size();
        // Stops at size - 1 so the relative depth vector at index 4 is not shifted; shifting it
        // would change the cube's depth.
        for (int i = 0; i < size - 1; i++) {
            PointInfo pointInfo = pathInfo.pointsList.get(i);
            pointInfo.x += offsetX;
            pointInfo.y += offsetY;
        }
        pathInfo.left = tempLeft;
        pathInfo.top = tempTop;
        pathInfo.right = tempRight;
        pathInfo.bottom = tempBottom;
        // The config range is kept in step with the bounds so the editing area follows the moved
        // shape.
        mConfig.updateRange(tempLeft, tempTop, tempRight, tempBottom);
    }

    /**
     * Creates drag views only for the three extra handles, so the front corners cannot be dragged
     * directly; returns null when either list is empty.
     */
    @Override
    protected List<DragPoint> initAddEditDragPointViewInner(GeometryEditPathInfo pathInfo, ViewGroup parentView) {
        if (Utils.isListEmpty(pathInfo.pointsList) || Utils.isListEmpty(pathInfo.extraDragPoints)) {
            return null;
        }
        List<PointInfo> pointInfoList = pathInfo.extraDragPoints;
        List<DragPoint> dragPointList = new ArrayList<>(pathInfo.extraDragPoints.size());
        for (PointInfo pointInfo : pointInfoList) {
            dragPointList.add(initAddDragPoint(pathInfo, pointInfo, parentView, true));
        }
        return dragPointList;
    }

    /**
     * Returns true when the drag must be rejected; otherwise it writes the proposed bounds into
     * the temp fields, and for the diagonal handle also a new depth vector.
     */
    private boolean isCubeDragViewCanNotMove(GeometryEditPathInfo pathInfo, PointInfo pointInfo, float offsetX, float offsetY) {
        if (isPointsInvalidate(pathInfo, 5)) {
            return true;
        }
        PointInfo centerPoint = getPoint(pathInfo, 4);
        float xCenterOffset = centerPoint.x;
        float yCenterOffset = centerPoint.y;
        float left = pathInfo.left;
        float top = pathInfo.top;
        float right = pathInfo.right;
        float bottom = pathInfo.bottom;
        // (doXOffset, doYOffset) is the back bottom-left corner, which stays fixed while the
        // diagonal handle is dragged.
        float doXOffset = left + xCenterOffset;
        float doYOffset = bottom + yCenterOffset;
        // Handles with an index other than 0 to 2 fall through and leave the current bounds as the
        // temp bounds.
        boolean reDrawCube = true;
        switch (pointInfo.index) {
            // Top handle moves only the top; front height is bottom minus (top - yCenterOffset),
            // and it must stay at least one drag-point radius.
            case 0:
                top = getTempY(top, offsetY);
                if (bottom - (top - yCenterOffset) < HWGlobalConfig.sDragPointRadius) {
                    reDrawCube = false;
                }
                break;
            // Right handle moves only the right; front width is right - xCenterOffset - left, with
            // the same minimum.
            case 1:
                right = getTempX(right, offsetX);
                if (right - xCenterOffset - left < HWGlobalConfig.sDragPointRadius) {
                    reDrawCube = false;
                }
                break;
            // Diagonal handle scales the depth edge. mValue is 1 plus offsetY over its length;
            // with depth (30,-30) the length is about 42.43, so offsetY 21.2 gives about 1.5 and a
            // longer edge.
            case 2:
                // 沿斜边方向按比例伸缩
                float mValue = (float) (offsetY / MathArithmetic.lineSpace(doXOffset, doYOffset, left, bottom) + 1.0);
                // The new front bottom-left corner is taken from the fixed back corner and the old
                // front corner with factor mValue, and each coordinate is passed through
                // keepDecimalPoint1.
                left = HandWritingCacheUtils.keepDecimalPoint1(Bezier.getLineValue(doXOffset, left, mValue));
                bottom = HandWritingCacheUtils.keepDecimalPoint1(Bezier.getLineValue(doYOffset, bottom, mValue));
                // Rejects the drag if the corner leaves the left or bottom limits, if the factor
                // turns negative (the edge would flip past the back corner), or if the depth edge
                // becomes shorter than a drag-point radius.
                if (left < getLeftLimit() || bottom > getBottomLimit() || mValue < 0
                        || MathArithmetic.lineSpace(doXOffset, doYOffset, left, bottom) < HWGlobalConfig.sDragPointRadius) {
                    reDrawCube = false;
                }
                if (reDrawCube) {
                    // The depth vector is recomputed from the fixed back corner, so top and right
                    // stay put while the front face and depth change.
                    centerPoint.update(doXOffset - left, doYOffset - bottom);
                }
                break;
            default:
                break;
        }
        if (reDrawCube) {
            pathInfo.tempLeft = left;
            pathInfo.tempTop = top;
            pathInfo.tempRight = right;
            pathInfo.tempBottom = bottom;
        }
        // Inverted so callers read true as cannot move.
        return !reDrawCube;
    }

    /**
     * Rebuilds the four front corners and three handles from the temp bounds and depth vector,
     * then commits the temp bounds as the real bounds; it needs exactly three extra handles.
     */
    private void updateCubePoints(GeometryEditPathInfo pathInfo) {
        if (Utils.isListEmpty(pathInfo.extraDragPoints) || pathInfo.extraDragPoints.size() != 3) {
            return;
        }
        PointInfo pointA = getPoint(pathInfo, 0);
        PointInfo pointB = getPoint(pathInfo, 1);
        PointInfo pointC = getPoint(pathInfo, 2);
        PointInfo pointD = getPoint(pathInfo, 3);
        PointInfo centerPoint = getPoint(pathInfo, 4);
        float xCenterOffset = centerPoint.x;
        float yCenterOffset = centerPoint.y;
        float tempLeft = pathInfo.tempLeft;
        float tempTop = pathInfo.tempTop;
        float tempRight = pathInfo.tempRight;
        float tempBottom = pathInfo.tempBottom;
        // Front top and right are derived the same way as in recordGeometryCube, so record and
        // update stay consistent.
        float frontTop = tempTop - yCenterOffset;
        float frontRight = tempRight - xCenterOffset;

        PointInfo centerTopCenter = pathInfo.extraDragPoints.get(0);
        PointInfo centerRightCenter = pathInfo.extraDragPoints.get(1);
        PointInfo centerBottomCenter = pathInfo.extraDragPoints.get(2);

        // Corners are updated before the handles because the diagonal handle reads pointC and
        // pointD.
        pointA.update(tempLeft, frontTop);
        pointB.update(frontRight, frontTop);
        pointC.update(frontRight, tempBottom);
        pointD.update(tempLeft, tempBottom);

        centerTopCenter.update((tempLeft + tempRight) / 2, tempTop - yCenterOffset / 2);
        centerRightCenter.update(tempRight - xCenterOffset / 2, yCenterOffset / 2 + tempBottom);
        // Midpoint of the front bottom edge, which is where the diagonal handle sits.
        centerBottomCenter.update((pointC.x + pointD.x) / 2, tempBottom);

        pathInfo.left = tempLeft;
        pathInfo.top = tempTop;
        pathInfo.right = tempRight;
        pathInfo.bottom = tempBottom;

        // Range follows the new bounds, as in updateEditPathInfo.
        mConfig.updateRange(tempLeft, tempTop, tempRight, tempBottom);
    }

    /**
     * Validation must run first, since it fills the temp bounds (and may change the depth vector)
     * that updateCubePoints reads.
     */
    @Override
    protected boolean updateEditDragPointInner(GeometryEditPathInfo pathInfo, PointInfo pointInfo, float offsetX, float offsetY, boolean isExtra) {
        if (isCubeDragViewCanNotMove(pathInfo, pointInfo, offsetX, offsetY)) {
            return false;
        }
        updateCubePoints(pathInfo);
        return true;
    }

    /**
     * A box narrower or shorter than sDragPointDiameter2 in either direction counts as invalid.
     */
    @Override
    protected boolean isGeometryEditInvalidInner(float left, float top, float right, float bottom) {
        return Math.abs(right - left) < HWGlobalConfig.sDragPointDiameter2 || Math.abs(bottom - top) < HWGlobalConfig.sDragPointDiameter2;
    }

    /**
     * After a scale, grows the front face back to at least one drag-point radius in height and
     * width by pushing bottom or right outward, then rebuilds the points; the result is always
     * true.
     */
    @Override
    protected boolean scaleEditPathInfoInner(GeometryEditPathInfo pathInfo) {
        PointInfo centerPoint = getPoint(pathInfo, 4);
        float xCenterOffset = centerPoint.x;
        float yCenterOffset = centerPoint.y;

        float tempLeft = pathInfo.tempLeft;
        float tempTop = pathInfo.tempTop;
        float tempRight = pathInfo.tempRight;
        float tempBottom = pathInfo.tempBottom;

        // Example: front top 50 and tempBottom 45 gives a negative height, so bottom becomes 50
        // plus the radius.
        if (tempBottom - (tempTop - yCenterOffset) < HWGlobalConfig.sDragPointRadius) {
            tempBottom = HWGlobalConfig.sDragPointRadius + (tempTop - yCenterOffset);
        }
        if (tempRight - xCenterOffset - tempLeft < HWGlobalConfig.sDragPointRadius) {
            tempRight = tempLeft + HWGlobalConfig.sDragPointRadius + xCenterOffset;
        }

        // Only right and bottom can change here, so left and top temps are used as they are.
        pathInfo.tempRight = tempRight;
        pathInfo.tempBottom = tempBottom;

        updateCubePoints(pathInfo);
        return true;
    }

    /**
     * Appends the visible edges from the stored points, not from the bounds: the front rectangle,
     * the top and right faces, and the edge from the front top-right to the back top-right.
     */
    private Path getCubeEntityPath(Path path, PathInfo pathInfo) {
        if (isPointsInvalidate(pathInfo, 5)) {
            return path;
        }
        PointInfo pointA = getPoint(pathInfo, 0);
        PointInfo pointC = getPoint(pathInfo, 2);
        PointInfo centerPoint = getPoint(pathInfo, 4);
        float xCenterOffset = centerPoint.x;
        float yCenterOffset = centerPoint.y;
        float xOffsetLeft = pointA.x;
        float yOffsetTop = pointA.y;
        float xOffsetRight = pointC.x;
        float yOffsetBottom = pointC.y;

        // Adding the depth vector to a front coordinate gives the matching back-face coordinate.
        float yOffsetTopTemp = yOffsetTop + yCenterOffset;
        float xOffsetRightTemp = xOffsetRight + xCenterOffset;
        float yOffsetBottomTemp = yOffsetBottom + yCenterOffset;

        // Front face from pointA to pointC.
        path.addRect(xOffsetLeft, yOffsetTop
                , xOffsetRight, yOffsetBottom, Path.Direction.CW);
        // Traces front top-left, back top-left, back top-right, back bottom-right and front
        // bottom-right as one polyline.
        path.moveTo(xOffsetLeft, yOffsetTop);
        path.lineTo(xOffsetLeft + xCenterOffset, yOffsetTopTemp);
        path.lineTo(xOffsetRightTemp, yOffsetTopTemp);
        path.lineTo(xOffsetRightTemp, yOffsetBottomTemp);
        path.lineTo(xOffsetRight, yOffsetBottom);


        // Front top-right (C.x, A.y) to back top-right, the edge shared by the top and right
        // faces.
        path.moveTo(xOffsetRight, yOffsetTop);
        path.lineTo(xOffsetRightTemp, yOffsetTopTemp);
        return path;
    }

    /**
     * Appends the three hidden edges that meet at the back bottom-left corner, which are drawn
     * with the dash paint.
     */
    private Path getCubeDashPath(Path path, PathInfo pathInfo) {
        if (isPointsInvalidate(pathInfo, 5)) {
            return path;
        }
        PointInfo pointA = getPoint(pathInfo, 0);
        PointInfo pointC = getPoint(pathInfo, 2);
        PointInfo centerPoint = getPoint(pathInfo, 4);
        float xCenterOffset = centerPoint.x;
        float yCenterOffset = centerPoint.y;
        float xOffsetLeft = pointA.x;
        float yOffsetTop = pointA.y;
        float xOffsetRight = pointC.x;
        float yOffsetBottom = pointC.y;

        float xOffsetLeftTemp = xOffsetLeft + xCenterOffset;
        float yOffsetBottomTemp = yOffsetBottom + yCenterOffset;
        // Front bottom-left (A.x, C.y) to back bottom-left, then up to back top-left.
        path.moveTo(xOffsetLeft, yOffsetBottom);
        path.lineTo(xOffsetLeftTemp, yOffsetBottomTemp);
        path.lineTo(xOffsetLeftTemp, yOffsetTop + yCenterOffset);

        // Back bottom-left to back bottom-right.
        path.moveTo(xOffsetLeftTemp, yOffsetBottomTemp);
        path.lineTo(xOffsetRight + xCenterOffset, yOffsetBottomTemp);

        return path;
    }

    /**
     * Draws a stored cube from its bounds shifted by offsetX/offsetY; the depth vector is used
     * unshifted because it is relative.
     */
    private void drawCube(Canvas canvas, PathInfo pathInfo, Paint paint, float offsetX, float offsetY, boolean isCenterEnabled) {
        if (isPointsInvalidate(pathInfo, 5)) {
            return;
        }
        float left = pathInfo.left + offsetX;
        float top = pathInfo.top + offsetY;
        float right = pathInfo.right + offsetX;
        float bottom = pathInfo.bottom + offsetY;
        PointInfo pointInfo = getPoint(pathInfo, 4);
        drawCube(canvas, paint, left, top, right, bottom, pointInfo.x, pointInfo.y, isCenterEnabled);
    }

    /**
     * Variant without guide lines, used for the live preview.
     */
    private void drawCube(Canvas canvas, Paint paint, float left, float top, float right, float bottom, float xOffset, float yOffset) {
        drawCube(canvas, paint, left, top, right, bottom, xOffset, yOffset, false);
    }

    /**
     * Draws from an outer box plus a depth vector; the front face is left, top - yCenterOffset,
     * right - xCenterOffset, bottom, and the back face touches top and right.
     */
    private void drawCube(Canvas canvas, Paint paint, float left, float top, float right, float bottom, float xCenterOffset, float yCenterOffset, boolean isCenterEnabled) {
        float xOffsetLeftTemp = left + xCenterOffset;
        float yOffsetBottomTemp = bottom + yCenterOffset;
        float yOffsetTopTemp = top - yCenterOffset;
        float xOffsetRightTemp = right - xCenterOffset;

        // Guide lines run from each handle to the common point ((left+right)/2, bottom +
        // yCenterOffset/2), each in its own color.
        if (isCenterEnabled) {
            float centerLeft = (left + right) / 2;
            float yCenterOffsetfinal = yCenterOffset / 2;
            float xCenterOffsetfinal = xCenterOffset / 2;
            float centerTop = top - yCenterOffsetfinal;
            float centerBottom = yCenterOffsetfinal + bottom;
            // 顶部
            Path topPath = initGeometryPath();
            // From the top handle straight down to the common point.
            topPath.moveTo(centerLeft, centerTop);
            topPath.lineTo(centerLeft, centerBottom);
            drawPath(canvas, sTopPaint, topPath);

            // 右边
            Path rightPath = initGeometryPath();
            // From the right handle horizontally to the common point, since both share the same y.
            rightPath.moveTo(right - xCenterOffsetfinal, centerBottom);
            rightPath.lineTo(centerLeft, centerBottom);
            drawPath(canvas, sRightPaint, rightPath);

            // 底部
            Path bottomPath = initGeometryPath();
            // From the diagonal handle at the front bottom midpoint to the common point.
            bottomPath.moveTo((left + xOffsetRightTemp) / 2, bottom);
            bottomPath.lineTo(centerLeft, centerBottom);
            drawPath(canvas, sBottomPaint, bottomPath);
        }

        // Solid visible edges drawn with the caller's paint, matching getCubeEntityPath.
        Path path = initGeometryPath();
        path.addRect(left, yOffsetTopTemp, xOffsetRightTemp, bottom, Path.Direction.CW);
        path.moveTo(left, yOffsetTopTemp);
        path.lineTo(xOffsetLeftTemp, top);
        path.lineTo(right, top);
        path.lineTo(right, yOffsetBottomTemp);
        path.lineTo(xOffsetRightTemp, bottom);

        path.moveTo(xOffsetRightTemp, yOffsetTopTemp);
        path.lineTo(right, top);

        drawPath(canvas, paint, path);

        // Hidden edges drawn with the gray dash paint, matching getCubeDashPath.
        Path dashPath = initGeometryPath();
        dashPath.moveTo(left, bottom);
        dashPath.lineTo(xOffsetLeftTemp, yOffsetBottomTemp);
        dashPath.lineTo(xOffsetLeftTemp, top);

        dashPath.moveTo(xOffsetLeftTemp, yOffsetBottomTemp);
        dashPath.lineTo(right, yOffsetBottomTemp);

        drawPath(canvas, sDashPaint, dashPath);
    }

    /**
     * Edit mode draws at the stored position with guide lines.
     */
    @Override
    protected void drawEditPathInfoInner(Canvas canvas, GeometryEditPathInfo pathInfo, Paint paint) {
        drawCube(canvas, pathInfo, paint, 0, 0, true);
    }

    @Override
    protected void drawPathInfoInner(Canvas canvas, PathInfo pathInfo, Paint paint, float offsetX, float offsetY) {
        drawCube(canvas, pathInfo, paint, offsetX, offsetY, false);
    }

    /**
     * Live preview while the cube is being created: the start point (offsetX, offsetY) and the
     * current point (xChanged, yChanged) are sorted into a box, so dragging in any direction
     * works.
     */
    @Override
    protected void onDrawInner(Canvas canvas, PathInfo tempPathInfo, Paint paint, float offsetX, float offsetY, float xChanged, float yChanged) {
        float left = Math.min(offsetX, xChanged);
        float right = Math.max(offsetX, xChanged);
        float top = Math.min(offsetY, yChanged);
        float bottom = Math.max(offsetY, yChanged);

        // Uses the same 30% ratios as recordGeometryCube, so the preview matches the cube that
        // gets recorded.
        float centerOffset = sOffsetPercent;
        float xOffset = (right - left) * centerOffset;
        float yOffst = -(bottom - top) * centerOffset;

        drawCube(canvas, paint, left, top, right, bottom, xOffset, yOffst);
    }

    /**
     * Redraws both edge sets inside rectF, the visible edges with the shape paint and the hidden
     * ones with the dash paint.
     */
    @Override
    protected void reDrawDeletePathInner(PathInfo pathInfo, Paint paint, RectF rectF) {
        reDrawDeletePath(getCubeEntityPath(initGeometryPath(), pathInfo), paint, rectF);
        reDrawDeletePath(getCubeDashPath(initGeometryPath(), pathInfo), sDashPaint, rectF);
    }

    /**
     * Both edge sets are erased with the same rubber paint.
     */
    @Override
    protected void deletePathInfoInner(PathInfo deletePathInfo, Paint rubberPaint) {
        deletePath(getCubeEntityPath(initGeometryPath(), deletePathInfo), rubberPaint);
        deletePath(getCubeDashPath(initGeometryPath(), deletePathInfo), rubberPaint);
    }

    /**
     * Appends visible and hidden edges into one caller-supplied path.
     */
    @Override
    protected void fillPathInner(Path path, PathInfo pathInfo) {
        getCubeEntityPath(path, pathInfo);
        getCubeDashPath(path, pathInfo);
    }

    @Override
    protected boolean doDeleteInner(PathInfo pathInfo, float sx, float sy, float x, float y, float penRadius) {
        return checkDeleteCube(pathInfo, sx, sy, x, y, penRadius);
    }

    // 检测立方体是否被消除
    private boolean checkDeleteCube(PathInfo pathInfo, float sx, float sy, float x, float y, float penRadius) {
        if (isPointsInvalidate(pathInfo, 5)) {
            return false;
        }
        PointInfo pointA = getPoint(pathInfo, 0);
        // A single-point test on pointA, run before any edge test.
        if (MathArithmetic.checkDelete(pointA.x, pointA.y, x, y, penRadius)) {
            return true;
        }
        PointInfo centerPoint = getPoint(pathInfo, 4);
        float xCenterOffset = centerPoint.x;
        float yCenterOffset = centerPoint.y;
        List<PointInfo> pointInfoList = pathInfo.pointsList;
        // For i from 1 to 3 it tests front edge i-1 to i, the depth edge at point i-1, and the
        // back edge between their back copies, which covers AB, BC, CD, the depth edges at A, B
        // and C, and three back edges.
        for (int i = 1; i < 4; i++) {
            PointInfo lastPointInfo = pointInfoList.get(i - 1);
            PointInfo curPointInfo = pointInfoList.get(i);
            float lastXNew = lastPointInfo.x + xCenterOffset;
            float lastYNew = lastPointInfo.y + yCenterOffset;
            float curXNew = curPointInfo.x + xCenterOffset;
            float curYNew = curPointInfo.y + yCenterOffset;
            if (MathArithmetic.checkDelete(lastPointInfo, curPointInfo, sx, sy, x, y, penRadius)
                    || MathArithmetic.checkDelete(lastPointInfo.x, lastPointInfo.y, lastXNew, lastYNew, sx, sy, x, y, penRadius)
                    || MathArithmetic.checkDelete(lastXNew, lastYNew, curXNew, curYNew, sx, sy, x, y, penRadius)) {
                return true;
            }
        }
        // The remaining three edges: front DA, the depth edge at D, and back D'A'.
        PointInfo pointD = getPoint(pathInfo, 3);
        float xPointATemp = pointA.x + xCenterOffset;
        float yPointATemp = pointA.y + yCenterOffset;
        float xPointDTemp = pointD.x + xCenterOffset;
        float yPointDTemp = pointD.y + yCenterOffset;
        return MathArithmetic.checkDelete(pointA.x, pointA.y, pointD.x, pointD.y, sx, sy, x, y, penRadius)
                || MathArithmetic.checkDelete(pointD.x, pointD.y, xPointDTemp, yPointDTemp, sx, sy, x, y, penRadius)
                || MathArithmetic.checkDelete(xPointDTemp, yPointDTemp, xPointATemp, yPointATemp, sx, sy, x, y, penRadius)
                ? true : false;
    }
}
