/*
 * Draws and edits a trapezium whose top edge is inset by a quarter of the bounding width at each
 * end, so on creation it is half as wide as the bottom edge. A recorded shape keeps four corners
 * (0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left) and four help points at the midpoints
 * of the top, right, bottom and left sides. Corner drags and help-point drags both enter through
 * updateEditDragPointInner. Every successful corner or help-point edit, and every move, accepted
 * rotation and scale, recomputes the help points from the corners so the two lists stay in step.
 * Drawing, erasing and filling build their path from the stored points with getLineToPath, while
 * the live preview rebuilds the shape from raw start and end coordinates.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.inner.GeometryEditPathInfo;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.math.MathArithmetic;
import com.pelnotor.xh_handwriting.utils.HWLogUtils;
import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;
import com.pelnotor.xh_handwriting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 梯形
 **/
public class HWTrapeziumDrawable extends HWAbsBaseEditDrawable {

    public HWTrapeziumDrawable(DrawType drawType, HWDrawableConfig config) {
        super(drawType, config);
    }

    /**
     * 记录编辑的梯形路径
     */
    protected void recordGeometryTrapezium(GeometryEditPathInfo infoHWBaseEdit, float left, float top, float right, float bottom) {
        AppMethodBeat.i(53926);
        // Corners go in clockwise order starting at top-left, and each index matches its position
        // in the list; later code looks corners up by these indices and pairs 0 with 1 and 2 with
        // 3 as the ends of the top and bottom edges.
        List<PointInfo> pointList = new ArrayList<>(4);
        // Example: left 0, right 100 gives draw 25, so the top edge runs from x 25 to 75 and the
        // bottom edge from 0 to 100.
        float draw = (right - left) / 4f;
        float startX = left + draw;
        startX = HandWritingCacheUtils.keepDecimalPoint1(startX);
        float endX = right - draw;
        endX = HandWritingCacheUtils.keepDecimalPoint1(endX);
        pointList.add(obtainGeometryPoint(startX, top, 0));
        pointList.add(obtainGeometryPoint(endX, top, 1));
        pointList.add(obtainGeometryPoint(right, bottom, 2));
        pointList.add(obtainGeometryPoint(left, bottom, 3));
        infoHWBaseEdit.pointsList = pointList;
        // With the same numbers and top 0, bottom 40, the help points land at (50,0), (87.5,20),
        // (50,40) and (12.5,20); these are the side midpoints that updateTrapeziumExtraPointInfo
        // later recomputes.
        float x = (startX + endX) / 2.0f;
        float y = (top + bottom) / 2.0f;
        List<PointInfo> helpList = new ArrayList<>(4);
        //上中间
        helpList.add(obtainGeometryPoint(x, top, 0));
        //右中间
        helpList.add(obtainGeometryPoint((right + endX) / 2.0f, y, 1));
        //下中间
        helpList.add(obtainGeometryPoint(x, bottom, 2));
        //左中间
        helpList.add(obtainGeometryPoint((left + startX) / 2.0f, y, 3));
        infoHWBaseEdit.extraDragPoints = helpList;

        // The stored bounds come from the info's temp fields, not from the left, top, right and
        // bottom arguments used for the points above.
        infoHWBaseEdit.left = infoHWBaseEdit.tempLeft;
        infoHWBaseEdit.top = infoHWBaseEdit.tempTop;
        infoHWBaseEdit.right = infoHWBaseEdit.tempRight;
        infoHWBaseEdit.bottom = infoHWBaseEdit.tempBottom;
        AppMethodBeat.o(53926);
    }

    /**
     * Creation of a new shape from a bounding box is delegated entirely to
     * recordGeometryTrapezium.
     */
    @Override
    protected void recordGeometryPathInfoInner(GeometryEditPathInfo infoHWBaseEdit, float left, float top, float right, float bottom) {
        AppMethodBeat.i(53932);
        recordGeometryTrapezium(infoHWBaseEdit, left, top, right, bottom);
        AppMethodBeat.o(53932);
    }

    @Override
    public void updateEditPathInfo(GeometryEditPathInfo infoHWBaseEdit, float dx, float dy, float left, float top, float right, float bottom) {
        // The help points are held separately from the corners, so after the base class handles
        // the update they are recomputed from the corners to sit on the side midpoints again.
        AppMethodBeat.i(53936);
        super.updateEditPathInfo(infoHWBaseEdit, dx, dy, left, top, right, bottom);
        updateTrapeziumExtraPointInfo(infoHWBaseEdit);
        AppMethodBeat.o(53936);
    }

    /**
     * 更新梯形
     */
    private boolean updateEditTrapezium(GeometryEditPathInfo infoHWBaseEdit, PointInfo nearestPoint, float dx, float dy) {
        AppMethodBeat.i(53946);
        // A corner is only ever moved along its own horizontal edge, so its partner is the other
        // end of that edge: 0 with 1 on top, 2 with 3 on the bottom.
        int nearestIndex = nearestPoint.index;
        int oppositeIndex;
        switch (nearestIndex) {
            case 0:
                oppositeIndex = 1;
                break;
            case 1:
                oppositeIndex = 0;
                break;
            case 2:
                oppositeIndex = 3;
                break;
            case 3:
                oppositeIndex = 2;
                break;
            default:
                // Any index outside 0 to 3 is not a corner of this shape and the drag is refused
                // without changes.
                AppMethodBeat.o(53946);
                return false;
        }
        PointInfo oppositePoint = getPoint(infoHWBaseEdit, oppositeIndex);
        float editX = nearestPoint.x + dx;
        float editY = nearestPoint.y + dy;
        int left = getLeftLimit();
        int top = getTopLimit();
        int right = getRightLimit();
        int bottom = getBottomLimit();

        // The target position is clamped into the limits first, so a drag past the edge still
        // moves the corner as far as the border allows.
        if (editX < left) {
            editX = left;
        }

        if (editY < top) {
            editY = top;
        }

        if (editX > right) {
            editX = right;
        }

        if (editY > bottom) {
            editY = bottom;
        }

        // The ratio compares the partner-to-pointer distance with the current edge length; for
        // example an edge of 50 and a pointer 60 away give ratio 1.2, lengthening the edge, while
        // 40 away gives 0.8.
        float editSpace = MathArithmetic.lineSpace(nearestPoint, oppositePoint);
        float currentSpace = MathArithmetic.lineSpace(editX, editY, oppositePoint.x, oppositePoint.y);
        // Flooring the distance at sDragPointDiameter2 keeps the ratio from reaching zero, so a
        // corner cannot collapse onto its partner even if the pointer lands on it.
        currentSpace = currentSpace < HWGlobalConfig.sDragPointDiameter2 ? HWGlobalConfig.sDragPointDiameter2 : currentSpace;
        float ratio = currentSpace / editSpace;
        // The new corner is taken from Bezier.getLineValue with the partner as the first value,
        // the current corner as the second and the ratio, so only the edge length responds to the
        // drag and the pointer's exact position is not copied.
        float newEditX = Bezier.getLineValue(oppositePoint.x, nearestPoint.x, ratio);
        float newEditY = Bezier.getLineValue(oppositePoint.y, nearestPoint.y, ratio);
        newEditX = HandWritingCacheUtils.keepDecimalPoint1(newEditX);
        newEditY = HandWritingCacheUtils.keepDecimalPoint1(newEditY);

        // The ratio result can still leave the limits even though the pointer was clamped, in
        // which case the drag is refused and the corner is left untouched.
        if (newEditX < left ||
                newEditY < top ||
                newEditX > right ||
                newEditY > bottom) {
            AppMethodBeat.o(53946);
            return false;
        }

        // Only after the corner moves are the help points and the stored range refreshed, so both
        // reflect the new corner.
        nearestPoint.update(newEditX, newEditY);
        updateTrapeziumExtraPointInfo(infoHWBaseEdit);
        updateEditPathInfoRange(infoHWBaseEdit);
        AppMethodBeat.o(53946);
        return true;
    }

    /**
     * 更新梯形中间帮助点
     */
    private void updateTrapeziumExtraPointInfo(GeometryEditPathInfo infoHWBaseEdit) {
        AppMethodBeat.i(53959);
        // Without help points there is nothing to refresh; when they exist the code expects four
        // corners and four help points.
        if (Utils.isListEmpty(infoHWBaseEdit.extraDragPoints)) {
            AppMethodBeat.o(53959);
            return;
        }
        PointInfo point0 = getPoint(infoHWBaseEdit, 0);
        PointInfo point1 = getPoint(infoHWBaseEdit, 1);
        PointInfo point2 = getPoint(infoHWBaseEdit, 2);
        PointInfo point3 = getPoint(infoHWBaseEdit, 3);
        // Each help point takes the midpoint of one side: 0 from corners 0 and 1 (top), 1 from 1
        // and 2 (right), 2 from 2 and 3 (bottom), 3 from 0 and 3 (left).
        float ex01 = (point0.x + point1.x) / 2f;
        float ey01 = (point0.y + point1.y) / 2f;

        float ex32 = (point2.x + point3.x) / 2f;
        float ey32 = (point2.y + point3.y) / 2f;

        float ex03 = (point0.x + point3.x) / 2f;
        float ey03 = (point0.y + point3.y) / 2f;

        float ex12 = (point1.x + point2.x) / 2f;
        float ey12 = (point1.y + point2.y) / 2f;

        PointInfo extraPoint0 = infoHWBaseEdit.extraDragPoints.get(0);
        PointInfo extraPoint1 = infoHWBaseEdit.extraDragPoints.get(1);
        PointInfo extraPoint2 = infoHWBaseEdit.extraDragPoints.get(2);
        PointInfo extraPoint3 = infoHWBaseEdit.extraDragPoints.get(3);

        extraPoint0.update(ex01, ey01);
        //右中间
        extraPoint1.update(ex12, ey12);
        //下中间
        extraPoint2.update(ex32, ey32);
        //左中间
        extraPoint3.update(ex03, ey03);
        AppMethodBeat.o(53959);
    }

    /**
     * 外部点
     */
    private boolean updateEditTrapeziumExtra(GeometryEditPathInfo infoHWBaseEdit, PointInfo dragPoint, float dx, float dy) {
        AppMethodBeat.i(54000);
        // Both lists are needed because the drag rescales corners using the help point's position.
        if (Utils.isListEmpty(infoHWBaseEdit.pointsList) || Utils.isListEmpty(infoHWBaseEdit.extraDragPoints)) {
            AppMethodBeat.o(54000);
            return false;
        }
        boolean isUpdate;
        // The reference point from getOffsetExtraPoint is the fixed end of the drag measurement;
        // if none is found the drag is refused.
        PointInfo extraNearestPoint = getOffsetExtraPoint(infoHWBaseEdit, dragPoint, 2);
        if (extraNearestPoint == null) {
            AppMethodBeat.o(54000);
            return false;
        }

        // The pointer target is clamped into the limits the same way as for a corner drag.
        float editX = dragPoint.x + dx;
        float editY = dragPoint.y + dy;

        int left = getLeftLimit();
        int top = getTopLimit();
        int right = getRightLimit();
        int bottom = getBottomLimit();

        if (editX < left) {
            editX = left;
        }

        if (editY < top) {
            editY = top;
        }

        if (editX > right) {
            editX = right;
        }

        if (editY > bottom) {
            editY = bottom;
        }

        // This ratio, pointer distance over current distance from the reference point and floored
        // at sDragPointDiameter2, is used by the top and bottom cases; the right and left cases
        // compute their own.
        float editSpace = MathArithmetic.lineSpace(extraNearestPoint, dragPoint);
        float currentSpace = MathArithmetic.lineSpace(extraNearestPoint.x, extraNearestPoint.y, editX, editY);
        currentSpace = currentSpace < HWGlobalConfig.sDragPointDiameter2 ? HWGlobalConfig.sDragPointDiameter2 : currentSpace;
        float ratio = currentSpace / editSpace;
        PointInfo point0 = getPoint(infoHWBaseEdit, 0);
        PointInfo point1 = getPoint(infoHWBaseEdit, 1);
        PointInfo point2 = getPoint(infoHWBaseEdit, 2);
        PointInfo point3 = getPoint(infoHWBaseEdit, 3);
        // The help point's index names the side being pushed: 0 top, 1 right, 2 bottom, 3 left.
        switch (dragPoint.index) {
            case 0:
                // Dragging the top midpoint moves corners 0 and 1 together; each is scaled by the
                // shared ratio between its closest point on the bottom segment and its current
                // position, so the top edge moves relative to the bottom one.
                PointF pointF2 = MathArithmetic.calcClosestPointOnSegment(point2, point3, point0);
                PointF pointF3 = MathArithmetic.calcClosestPointOnSegment(point2, point3, point1);

                float x0 = Bezier.getLineValue(pointF2.x, point0.x, ratio);
                float y0 = Bezier.getLineValue(pointF2.y, point0.y, ratio);
                float x1 = Bezier.getLineValue(pointF3.x, point1.x, ratio);
                float y1 = Bezier.getLineValue(pointF3.y, point1.y, ratio);

                x0 = HandWritingCacheUtils.keepDecimalPoint1(x0);
                y0 = HandWritingCacheUtils.keepDecimalPoint1(y0);
                x1 = HandWritingCacheUtils.keepDecimalPoint1(x1);
                y1 = HandWritingCacheUtils.keepDecimalPoint1(y1);
                // Both new corners must stay inside the limits, otherwise nothing is changed and
                // false is returned at once.
                if (isOutRange(x0, y0) || isOutRange(x1, y1)) {
                    AppMethodBeat.o(54000);
                    return false;
                }
                point0.update(x0, y0);
                point1.update(x1, y1);
                isUpdate = true;
                break;
            // Dragging the right midpoint moves corner 1 along the top edge measured from corner 0
            // and corner 2 along the bottom edge measured from corner 3, each with its own ratio
            // taken from the corner shifted by dx and dy through getTempX and getTempY.
            case 1:
                //点1
                int tempX1 = getTempX(point1.x, dx);
                int tempY1 = getTempY(point1.y, dy);
                editSpace = MathArithmetic.lineSpace(point0, point1);
                currentSpace = MathArithmetic.lineSpace(point0.x, point0.y, tempX1, tempY1);
                currentSpace = currentSpace < HWGlobalConfig.sDragPointDiameter2 ? HWGlobalConfig.sDragPointDiameter2 : currentSpace;
                ratio = currentSpace / editSpace;
                x1 = Bezier.getLineValue(point0.x, point1.x, ratio);
                y1 = Bezier.getLineValue(point0.y, point1.y, ratio);
                //点2
                int tempX2 = getTempX(point2.x, dx);
                int tempY2 = getTempY(point2.y, dy);
                editSpace = MathArithmetic.lineSpace(point3, point2);
                currentSpace = MathArithmetic.lineSpace(point3.x, point3.y, tempX2, tempY2);
                currentSpace = currentSpace < HWGlobalConfig.sDragPointDiameter2 ? HWGlobalConfig.sDragPointDiameter2 : currentSpace;
                ratio = currentSpace / editSpace;
                float x2 = Bezier.getLineValue(point3.x, point2.x, ratio);
                float y2 = Bezier.getLineValue(point3.y, point2.y, ratio);

                x1 = HandWritingCacheUtils.keepDecimalPoint1(x1);
                y1 = HandWritingCacheUtils.keepDecimalPoint1(y1);
                x2 = HandWritingCacheUtils.keepDecimalPoint1(x2);
                y2 = HandWritingCacheUtils.keepDecimalPoint1(y2);
                // Out-of-range results leave isUpdate false and fall through to the end without
                // touching any corner.
                if (isOutRange(x1, y1) || isOutRange(x2, y2)) {
                    isUpdate = false;
                } else {
                    // Edge lengths after rounding must both exceed sDragPointDiameter2; for
                    // example a new top edge of exactly that length is rejected, so neither edge
                    // can shrink to the drag-point size.
                    float nSpace01 = HandWritingCacheUtils.keepDecimalPoint1(MathArithmetic.lineSpace(point0.x, point0.y, x1, y1));
                    float nSpace32 = HandWritingCacheUtils.keepDecimalPoint1(MathArithmetic.lineSpace(point3.x, point3.y, x2, y2));
                    if (nSpace01 > HWGlobalConfig.sDragPointDiameter2 && nSpace32 > HWGlobalConfig.sDragPointDiameter2) {
                        point1.update(x1, y1);
                        point2.update(x2, y2);
                        HWLogUtils.i("nSpace01 = " + nSpace01 + "\uff0cnSpace32 = " + nSpace32
                                + "\uff0csDragPointDiameter2 = " + HWGlobalConfig.sDragPointDiameter2);
                        isUpdate = true;
                    } else {
                        isUpdate = false;
                    }
                }
                break;
            case 2:

                // Dragging the bottom midpoint mirrors the top case: corners 2 and 3 are scaled by
                // the shared ratio from their closest points on the top segment, moving the bottom
                // edge relative to the top one.
                PointF pointF = MathArithmetic.calcClosestPointOnSegment(point0, point1, point2);
                PointF pointF1 = MathArithmetic.calcClosestPointOnSegment(point0, point1, point3);

                float newEdit0X = Bezier.getLineValue(pointF.x, point2.x, ratio);
                float newEdit0Y = Bezier.getLineValue(pointF.y, point2.y, ratio);
                float newEdit1X = Bezier.getLineValue(pointF1.x, point3.x, ratio);
                float newEdit1Y = Bezier.getLineValue(pointF1.y, point3.y, ratio);
                newEdit0X = HandWritingCacheUtils.keepDecimalPoint1(newEdit0X);
                newEdit0Y = HandWritingCacheUtils.keepDecimalPoint1(newEdit0Y);
                newEdit1X = HandWritingCacheUtils.keepDecimalPoint1(newEdit1X);
                newEdit1Y = HandWritingCacheUtils.keepDecimalPoint1(newEdit1Y);

                if (isOutRange(newEdit0X, newEdit0Y) || isOutRange(newEdit1X, newEdit1Y)) {
                    AppMethodBeat.o(54000);
                    return false;
                }
                point2.update(newEdit0X, newEdit0Y);
                point3.update(newEdit1X, newEdit1Y);
                isUpdate = true;
                break;
            // Dragging the left midpoint mirrors the right case: corner 0 moves along the top edge
            // measured from corner 1 and corner 3 along the bottom edge measured from corner 2,
            // each with its own ratio.
            case 3:
                //点0
                int tempPointX0 = getTempX(point0.x, dx);
                int tempPointY0 = getTempY(point0.y, dy);

                editSpace = MathArithmetic.lineSpace(point1, point0);
                currentSpace = MathArithmetic.lineSpace(point1.x, point1.y, tempPointX0, tempPointY0);
                currentSpace = currentSpace < HWGlobalConfig.sDragPointDiameter2 ? HWGlobalConfig.sDragPointDiameter2 : currentSpace;
                ratio = currentSpace / editSpace;
                newEdit0X = Bezier.getLineValue(point1.x, point0.x, ratio);
                newEdit0Y = Bezier.getLineValue(point1.y, point0.y, ratio);
                //点1
                int tempPointX1 = getTempX(point3.x, dx);
                int tempPointY1 = getTempY(point3.y, dy);
                editSpace = MathArithmetic.lineSpace(point2, point3);
                currentSpace = MathArithmetic.lineSpace(point2.x, point2.y, tempPointX1, tempPointY1);
                currentSpace = currentSpace < HWGlobalConfig.sDragPointDiameter2 ? HWGlobalConfig.sDragPointDiameter2 : currentSpace;
                ratio = currentSpace / editSpace;
                newEdit1X = Bezier.getLineValue(point2.x, point3.x, ratio);
                newEdit1Y = Bezier.getLineValue(point2.y, point3.y, ratio);

                newEdit0X = HandWritingCacheUtils.keepDecimalPoint1(newEdit0X);
                newEdit0Y = HandWritingCacheUtils.keepDecimalPoint1(newEdit0Y);
                newEdit1X = HandWritingCacheUtils.keepDecimalPoint1(newEdit1X);
                newEdit1Y = HandWritingCacheUtils.keepDecimalPoint1(newEdit1Y);
                if (isOutRange(newEdit0X, newEdit0Y) || isOutRange(newEdit1X, newEdit1Y)) {
                    isUpdate = false;
                } else {
                    // The same minimum-length rule applies to the top and bottom edges measured
                    // from the fixed corners 1 and 2.
                    float nSpace01 = HandWritingCacheUtils.keepDecimalPoint1(MathArithmetic.lineSpace(point1.x, point1.y, newEdit0X, newEdit0Y));
                    float nSpace32 = HandWritingCacheUtils.keepDecimalPoint1(MathArithmetic.lineSpace(point2.x, point2.y, newEdit1X, newEdit1Y));
                    if (nSpace01 > HWGlobalConfig.sDragPointDiameter2 && nSpace32 > HWGlobalConfig.sDragPointDiameter2) {
                        isUpdate = true;
                        point0.update(newEdit0X, newEdit0Y);
                        point3.update(newEdit1X, newEdit1Y);
                    } else {
                        isUpdate = false;
                    }
                }
                break;
            default:
                isUpdate = false;
                break;
        }
        // Range and help points are refreshed only when corners actually moved; a refused drag
        // leaves every stored value as it was.
        if (isUpdate) {
            updateEditPathInfoRange(infoHWBaseEdit);
            updateTrapeziumExtraPointInfo(infoHWBaseEdit);
        }
        AppMethodBeat.o(54000);
        return isUpdate;
    }

    @Override
    public boolean updateEditDragPointInner(GeometryEditPathInfo infoHWBaseEdit, PointInfo nearestPoint, float dx, float dy, boolean isHelpPoint) {
        AppMethodBeat.i(54004);
        // Help-point drags and corner drags follow different rules, so the flag picks the matching
        // method and its result is passed straight back.
        if (isHelpPoint) {
            boolean isUpdate = updateEditTrapeziumExtra(infoHWBaseEdit, nearestPoint, dx, dy);
            AppMethodBeat.o(54004);
            return isUpdate;
        } else {
            boolean isUpdate = updateEditTrapezium(infoHWBaseEdit, nearestPoint, dx, dy);
            AppMethodBeat.o(54004);
            return isUpdate;
        }

    }

    @Override
    protected boolean isGeometryEditInvalidInner(float left, float top, float right, float bottom) {
        AppMethodBeat.i(54009);
        // The shape counts as invalid when its top edge or height is shorter than one drag-point
        // diameter; since the top edge is half the box width, a box 40 wide gives a top edge of
        // 20, rejected whenever sDragPointDiameter exceeds 20.
        float h = Math.abs(bottom - top);

        float v = (right - left) / 4f;
        float startX = left + v;
        float endX = right - v;

        float w = Math.abs(endX - startX);
        boolean isVoid = w < HWGlobalConfig.sDragPointDiameter || h < HWGlobalConfig.sDragPointDiameter;
        AppMethodBeat.o(54009);
        return isVoid;
    }

    @Override
    protected boolean scaleEditPathInfoInner(GeometryEditPathInfo infoHWBaseEdit) {
        // Scaling is handled by scaleTrapeziumEditPathInfo and always reports success.
        AppMethodBeat.i(54012);
        boolean isUpdate = scaleTrapeziumEditPathInfo(infoHWBaseEdit);

        AppMethodBeat.o(54012);
        return isUpdate;
    }

    @Override
    public boolean rotateEditPathInfo(GeometryEditPathInfo infoHWBaseEdit, float rotateDegree) {
        AppMethodBeat.i(54014);
        // Help points are refreshed only when the base class accepts the rotation, so a refused
        // rotation leaves them matching the unrotated corners.
        boolean isValid = super.rotateEditPathInfo(infoHWBaseEdit, rotateDegree);
        if (isValid) {
            updateTrapeziumExtraPointInfo(infoHWBaseEdit);
        }
        AppMethodBeat.o(54014);
        return isValid;
    }

    /**
     * The base class applies the scale to the stored data, then the help points are recomputed
     * from the corners; the result is always true.
     */
    private boolean scaleTrapeziumEditPathInfo(GeometryEditPathInfo infoHWBaseEdit) {
        AppMethodBeat.i(54016);
        updateScaleEditPathInfo(infoHWBaseEdit);
        updateTrapeziumExtraPointInfo(infoHWBaseEdit);
        AppMethodBeat.o(54016);
        return true;
    }


    /**
     * The path starts from initGeometryPath and is filled by getLineToPath from the stored points,
     * shifted by the given offsets.
     */
    private Path getTrapeziumPath(PathInfo ellipsePathinfo, float offsetx, float offsety) {
        AppMethodBeat.i(54017);
        Path ellipsePath = initGeometryPath();
        Path path = getLineToPath(ellipsePath, ellipsePathinfo, offsetx, offsety);
        AppMethodBeat.o(54017);
        return path;
    }

    /**
     * The stored-shape draw builds the path at the given offset and hands it to drawPath.
     */
    private void drawTrapezium(Canvas canvas, PathInfo trapeziumPathInfo, Paint paint, float offx, float offy) {
        AppMethodBeat.i(54021);
        Path trapeziumPath = getTrapeziumPath(trapeziumPathInfo, offx, offy);
        drawPath(canvas, paint, trapeziumPath);
        AppMethodBeat.o(54021);
    }

    /**
     * The preview normalizes start and end with min and max so dragging in any direction gives the
     * same shape, and uses the same quarter inset as recordGeometryTrapezium so the preview
     * matches the shape that gets recorded.
     */
    private void drawTrapezium(Canvas canvas, Paint paint, float startX, float startY, float endX, float endY) {
        AppMethodBeat.i(54025);
        float left = Math.min(startX, endX);
        float top = Math.min(startY, endY);
        float right = Math.max(startX, endX);
        float bottom = Math.max(startY, endY);
        float draw = (right - left) / 4f;
        Path path = initGeometryPath();
        path.moveTo(left + draw, top);
        path.lineTo(right - draw, top);
        path.lineTo(right, bottom);
        path.lineTo(left, bottom);
        // Closing the path adds the left side from bottom-left back to the top-left start.
        path.close();
        drawPath(canvas, paint, path);
        AppMethodBeat.o(54025);
    }


    @Override
    protected void drawPathInfoInner(Canvas canvas, PathInfo pathInfo, Paint paint, float offx, float offy) {
        // Saved shapes are drawn from their stored points with the caller's offset.
        AppMethodBeat.i(54027);
        drawTrapezium(canvas, pathInfo, paint, offx, offy);
        AppMethodBeat.o(54027);
    }

    @Override
    protected void drawEditPathInfoInner(Canvas canvas, GeometryEditPathInfo infoHWBaseEdit, Paint paint) {
        // The shape under edit is drawn from its current points with no offset, so edits show
        // where they are.
        AppMethodBeat.i(54029);
        drawTrapezium(canvas, infoHWBaseEdit, paint, 0, 0);

        AppMethodBeat.o(54029);
    }


    @Override
    protected void onDrawInner(Canvas canvas, PathInfo trapeziumPathinfo, Paint trapeziumPaint, float startX, float startY, float endX, float endY) {
        AppMethodBeat.i(54032);
        drawTrapezium(canvas, trapeziumPaint, startX, startY, endX, endY);
        AppMethodBeat.o(54032);
    }

    @Override
    protected void reDrawDeletePathInner(PathInfo pathInfo, Paint paintReDraw, RectF targetArea) {
        // Redraw after erasing uses the stored points at zero offset, limited to the target area
        // by reDrawDeletePath.
        AppMethodBeat.i(54034);
        Path trapeziumPath = getTrapeziumPath(pathInfo, 0.f, 0.f);
        reDrawDeletePath(trapeziumPath, paintReDraw, targetArea);
        AppMethodBeat.o(54034);
    }

    @Override
    protected void deletePathInfoInner(PathInfo pathInfo, Paint rubberPaint) {
        // Erasing rebuilds the stored outline at zero offset and passes it to deletePath with the
        // rubber paint.
        AppMethodBeat.i(54037);
        Path trapeziumPath = getTrapeziumPath(pathInfo, 0.f, 0.f);
        deletePath(trapeziumPath, rubberPaint);
        AppMethodBeat.o(54037);
    }

    @Override
    protected void fillPathInner(Path path, PathInfo pathInfo) {
        // Line segments through the stored points are added to the caller's path instead of a new
        // one.
        AppMethodBeat.i(54041);
        getLineToPath(path, pathInfo, 0, 0);
        AppMethodBeat.o(54041);
    }

    @Override
    protected boolean doDeleteInner(PathInfo pathInfo, float checkLeft, float checkRight, float checkTop, float checkBottom, float mHandWritingEraserWidth) {
        // Eraser hit testing has no trapezium-specific rule and uses the default check with the
        // given box and eraser width.
        AppMethodBeat.i(54043);
        boolean isDelete = checkDeleteDefault(pathInfo, checkLeft, checkRight, checkTop, checkBottom, mHandWritingEraserWidth);
        AppMethodBeat.o(54043);
        return isDelete;
    }
}
