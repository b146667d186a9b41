/*
 * Draws, stores and edits a rhombus whose four corners sit at the midpoints of the sides of a
 * bounding box. While the shape is being drawn, the preview path is built straight from the raw
 * start and stop touch points. When it is recorded, the corners are stored as indexed points 0
 * top, 1 right, 2 bottom, 3 left, together with the box. Drawing, erasing, redraw-after-erase and
 * fill all trace those stored points through the base class's getLineToPath. Dragging a corner in
 * edit mode rescales that corner and the point two steps away from it about a center that stays
 * fixed.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.inner.GeometryEditPathInfo;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.math.MathArithmetic;
import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:菱形
 */

public class HWRhombusDrawable extends HWAbsBaseEditDrawable {

    public HWRhombusDrawable(DrawType drawType, HWDrawableConfig config) {
        super(drawType, config);
    }

    /**
     * Corner indices follow clockwise order from the top, and the drag code depends on that order
     * when it looks up neighbours by offset. For example, a box of 0,0,100,60 gives the corners
     * (50,0), (100,30), (50,60) and (0,30). Only the center coordinates go through
     * keepDecimalPoint1; the box edges are stored as given.
     */
    private void recordGeometryRhombus(GeometryEditPathInfo pathInfo, float left, float top, float right, float bottom) {
        AppMethodBeat.i(53787);
        float centerX = HandWritingCacheUtils.keepDecimalPoint1((right + left) / 2);
        float centerY = HandWritingCacheUtils.keepDecimalPoint1((bottom + top) / 2);

        List<PointInfo> pointInfoList = new ArrayList<>(4);
        pointInfoList.add(obtainGeometryPoint(centerX, top, 0));
        pointInfoList.add(obtainGeometryPoint(right, centerY, 1));
        pointInfoList.add(obtainGeometryPoint(centerX, bottom, 2));
        pointInfoList.add(obtainGeometryPoint(left, centerY, 3));
        pathInfo.pointsList = pointInfoList;
        pathInfo.left = left;
        pathInfo.top = top;
        pathInfo.right = right;
        pathInfo.bottom = bottom;
        AppMethodBeat.o(53787);
    }

    @Override
    protected void recordGeometryPathInfoInner(GeometryEditPathInfo pathInfo, float left, float top, float right, float bottom) {
        AppMethodBeat.i(53789);
        recordGeometryRhombus(pathInfo, left, top, right, bottom);
        AppMethodBeat.o(53789);
    }

    /**
     * Tries out a corner drag against the stored box and reports true when the result would be
     * narrower or shorter than one drag-point diameter. info.left to info.bottom are never
     * changed; only tempLeft to tempBottom are written, and only when the move is allowed.
     */
    private boolean isRhombusDragViewCanNotMove(GeometryEditPathInfo info, PointInfo pointInfo, float distanceX, float distanceY) {
        AppMethodBeat.i(53797);
        float realLeft = info.left;
        float realTop = info.top;
        float realRight = info.right;
        float realBottom = info.bottom;
        switch (pointInfo.index) {
            // Moving the top corner by distanceY also narrows or widens the box by that amount on
            // both sides. For example, with distanceY = -10, top drops by 10, left rises by 10 and
            // right drops by 10.
            case 0:// 上
                realTop += distanceY;
                realLeft -= distanceY;
                realRight += distanceY;
                break;
            case 1://右
                realRight += distanceX;
                realTop += distanceX;
                realBottom -= distanceX;
                break;
            case 2://下
                realBottom += distanceY;
                realLeft += distanceY;
                realRight -= distanceY;
                break;
            case 3:// 左
                realLeft += distanceX;
                realTop -= distanceX;
                realBottom += distanceX;
                break;
            default:
                break;
        }

        int leftLimit = getLeftLimit();
        int topLimit = getTopLimit();
        int rightLimit = getRightLimit();
        int bottomLimit = getBottomLimit();

        // Each edge is clamped to the drawable limits before the size check, so a drag past the
        // border is cut short rather than refused.
        if (realLeft < leftLimit) {
            realLeft = leftLimit;
        }

        if (realTop < topLimit) {
            realTop = topLimit;
        }

        if (realRight > rightLimit) {
            realRight = rightLimit;
        }

        if (realBottom > bottomLimit) {
            realBottom = bottomLimit;
        }
        boolean canNotMove = (realBottom - realTop) < HWGlobalConfig.sDragPointDiameter ||
                (realRight - realLeft) < HWGlobalConfig.sDragPointDiameter;
        if (!canNotMove) {
            info.tempLeft = realLeft;
            info.tempTop = realTop;
            info.tempRight = realRight;
            info.tempBottom = realBottom;
        }
        AppMethodBeat.o(53797);
        return canNotMove;
    }

    /**
     * Works like the method above, except that each case moves the opposite edge by the same
     * amount in the other direction, which keeps the box centered. The distance is passed through
     * getValidateDistanceX/Y for the dragged edge first and then, negated, for the opposite edge,
     * so both edges are checked.
     */
    private boolean isRhombusDragViewCanNotMove2(GeometryEditPathInfo info, PointInfo pointInfo, float distanceX, float distanceY) {
        AppMethodBeat.i(53804);
        float realLeft = info.left;
        float realTop = info.top;
        float realRight = info.right;
        float realBottom = info.bottom;
        switch (pointInfo.index) {
            case 0:// 上
                float distY = -getValidateDistanceY(realBottom, -getValidateDistanceY(realTop, distanceY));
                realTop += distY;
                realBottom -= distY;
                break;
            case 1://右
                float distanceLeft = -getValidateDistanceX(realLeft, -getValidateDistanceX(realRight, distanceX));
                realRight += distanceLeft;
                realLeft -= distanceLeft;
                break;
            case 2://下
                float distY2 = -getValidateDistanceY(realTop, -getValidateDistanceY(realBottom, distanceY));
                realBottom += distY2;
                realTop -= distY2;
                break;
            case 3:// 左
                float distanceLeft2 = -getValidateDistanceX(realRight, -getValidateDistanceX(realLeft, distanceX));
                realLeft += distanceLeft2;
                realRight -= distanceLeft2;
                break;
            default:
                break;
        }

        // No clamping to the limits happens here; the only check is the minimum size of one
        // drag-point diameter.
        boolean canNotMove = (realBottom - realTop) < HWGlobalConfig.sDragPointDiameter ||
                (realRight - realLeft) < HWGlobalConfig.sDragPointDiameter;
        if (!canNotMove) {
            info.tempLeft = realLeft;
            info.tempTop = realTop;
            info.tempRight = realRight;
            info.tempBottom = realBottom;
        }
        AppMethodBeat.o(53804);
        return canNotMove;
    }

    @Override
    protected boolean updateEditDragPointInner(GeometryEditPathInfo geometryEditPathInfo, PointInfo dragPoint, float distanceX, float distanceY, boolean outOfRange) {
        AppMethodBeat.i(53810);
        PointInfo tp = dragPoint;
        // The point at offset 2 moves together with the dragged point. The points at offsets 1 and
        // 3 stay fixed, and their midpoint is the scaling center. If any of the three lookups
        // returns null, the method returns false and changes nothing.
        PointInfo oppositePoint = getOffsetPoint(geometryEditPathInfo, tp, 2);
        PointInfo oppositePoint2 = getOffsetPoint(geometryEditPathInfo, tp, 1);
        PointInfo oppositePoint3 = getOffsetPoint(geometryEditPathInfo, tp, 3);

        if (oppositePoint != null && oppositePoint2 != null && oppositePoint3 != null) {
            int leftLimit = getLeftLimit();
            int topLimit = getTopLimit();
            int rightLimit = getRightLimit();
            int bottomLimit = getBottomLimit();

            // 中心点保持不变
            float centerX = HandWritingCacheUtils.keepDecimalPoint1((oppositePoint2.x + oppositePoint3.x) / 2);
            float centerY = HandWritingCacheUtils.keepDecimalPoint1((oppositePoint2.y + oppositePoint3.y) / 2);

            // The target is clamped to the drawable limits on each axis separately before any
            // distance is measured.
            float x = tp.x + distanceX;
            float y = tp.y + distanceY;

            if (x < leftLimit) {
                x = leftLimit;
            }

            if (y < topLimit) {
                y = topLimit;
            }

            if (x > rightLimit) {
                x = rightLimit;
            }

            if (y > bottomLimit) {
                y = bottomLimit;
            }

            // The drag is turned into a scale factor, newDistance / oldDistance. For example, if
            // the dragged corner sat 50 from the center and the clamped target is 40 away, ratio
            // is 0.8. The same ratio is then applied to the paired point, so the rhombus stays
            // symmetric about the center.
            float oldDistance = MathArithmetic.lineSpace(centerX, centerY, tp.x, tp.y);
            float newDistance = MathArithmetic.lineSpace(centerX, centerY, x, y);

            // Keeps the dragged corner at least one drag-point radius from the center, so the two
            // moving corners cannot collapse onto it.
            if (newDistance < HWGlobalConfig.sDragPointRadius) {
                newDistance = HWGlobalConfig.sDragPointRadius;
            }

            float ratio = newDistance / oldDistance;

            float newPointX = HandWritingCacheUtils.keepDecimalPoint1(Bezier.getLineValue(centerX, tp.x, ratio));
            float newPointY = HandWritingCacheUtils.keepDecimalPoint1(Bezier.getLineValue(centerY, tp.y, ratio));

            float newOppositePointX = HandWritingCacheUtils.keepDecimalPoint1(Bezier.getLineValue(centerX, oppositePoint.x, ratio));
            float newOppositePointY = HandWritingCacheUtils.keepDecimalPoint1(Bezier.getLineValue(centerY, oppositePoint.y, ratio));

            // If either new point is out of range, the method returns false before any point is
            // updated, so a refused drag leaves the shape unchanged.
            if (isOutRange(newPointX, newPointY) ||
                    isOutRange(newOppositePointX, newOppositePointY)) {
                AppMethodBeat.o(53810);
                return false;
            }
            tp.update(newPointX, newPointY);
            oppositePoint.update(newOppositePointX, newOppositePointY);
            // The bounds have to be refreshed after both points move, because the box fields are
            // what the validity and size checks read.
            updateEditPathInfoRange(geometryEditPathInfo);
            AppMethodBeat.o(53810);
            return true;
        }
        AppMethodBeat.o(53810);
        return false;
    }

    @Override
    protected boolean isGeometryEditInvalidInner(float left, float top, float right, float bottom) {
        AppMethodBeat.i(53811);
        // Math.abs makes the check independent of edge order. The shape counts as invalid when
        // either extent is below one drag-point diameter.
        boolean isInvalid = (Math.abs(right - left) < HWGlobalConfig.sDragPointDiameter ||
                Math.abs(bottom - top) < HWGlobalConfig.sDragPointDiameter);
        AppMethodBeat.o(53811);
        return isInvalid;
    }

    @Override
    protected boolean scaleEditPathInfoInner(GeometryEditPathInfo geometryEditPathInfo) {
        AppMethodBeat.i(53812);
        boolean updateScaleEditPathInfo = updateScaleEditPathInfo(geometryEditPathInfo);
        AppMethodBeat.o(53812);
        return updateScaleEditPathInfo;
    }

    /**
     * The path comes from initGeometryPath, and the stored points are added by getLineToPath with
     * the given translation. This shared builder is used for drawing, edit drawing,
     * redraw-after-erase and deletion.
     */
    private Path getRhombusPath(PathInfo pathInfo, float translateX, float translateY) {
        AppMethodBeat.i(53813);
        Path geometryPath = initGeometryPath();
        Path rhombusPath = getLineToPath(geometryPath, pathInfo, translateX, translateY);
        AppMethodBeat.o(53813);
        return rhombusPath;
    }

    private void drawRhombus(Canvas cacheCanvas, PathInfo pathInfo, Paint pen, float translateX, float translateY) {
        AppMethodBeat.i(53814);
        Path rhombusPath = getRhombusPath(pathInfo, translateX, translateY);
        drawPath(cacheCanvas, pen, rhombusPath);
        AppMethodBeat.o(53814);
    }

    /**
     * Min and max normalise the drag so that any direction gives the same box. For example, start
     * (100,80) and stop (20,0) give the box 20,0,100,80 and the corners (60,0), (100,40), (60,80),
     * (20,40). Unlike recording, the center is not rounded here.
     */
    private void drawRhombus(Canvas cacheCanvas, Paint pen, float startX, float startY, float stopX, float stopY) {
        AppMethodBeat.i(53816);
        float left = Math.min(startX, stopX);
        float top = Math.min(startY, stopY);

        float right = Math.max(startX, stopX);
        float bottom = Math.max(startY, stopY);

        float centerX = (right + left) / 2;
        float centerY = (bottom + top) / 2;


        Path path = initGeometryPath();
        path.moveTo(centerX, top);
        path.lineTo(right, centerY);
        path.lineTo(centerX, bottom);
        path.lineTo(left, centerY);
        path.close();

        drawPath(cacheCanvas, pen, path);
        AppMethodBeat.o(53816);
    }

    @Override
    protected void drawPathInfoInner(Canvas cacheCanvas, PathInfo pathInfo, Paint pen, float translateX, float translateY) {
        AppMethodBeat.i(53818);
        drawRhombus(cacheCanvas, pathInfo, pen, translateX, translateY);
        AppMethodBeat.o(53818);
    }

    @Override
    protected void drawEditPathInfoInner(Canvas cacheCanvas, GeometryEditPathInfo pathInfo, Paint pen) {
        AppMethodBeat.i(53822);
        // Edit drawing uses the stored points with no translation.
        drawRhombus(cacheCanvas, pathInfo, pen, 0f, 0f);
        AppMethodBeat.o(53822);
    }

    @Override
    protected void onDrawInner(Canvas cacheCanvas, PathInfo tempPathInfo, Paint pen, float startX, float startY, float stopX, float stopY) {
        AppMethodBeat.i(53824);
        drawRhombus(cacheCanvas, pen, startX, startY, stopX, stopY);
        AppMethodBeat.o(53824);
    }

    @Override
    protected void reDrawDeletePathInner(PathInfo pathInfo, Paint pen, RectF deletedRectF) {
        AppMethodBeat.i(53830);
        Path rhombusPath = getRhombusPath(pathInfo, 0f, 0f);
        reDrawDeletePath(rhombusPath, pen, deletedRectF);
        AppMethodBeat.o(53830);
    }

    @Override
    protected void deletePathInfoInner(PathInfo deletePathInfo, Paint rubberPaint) {
        AppMethodBeat.i(53832);
        Path rhombusPath = getRhombusPath(deletePathInfo, 0f, 0f);
        deletePath(rhombusPath, rubberPaint);
        AppMethodBeat.o(53832);
    }

    @Override
    protected void fillPathInner(Path bodyPath, PathInfo pathInfo) {
        AppMethodBeat.i(53836);
        getLineToPath(bodyPath, pathInfo, 0f, 0f);
        AppMethodBeat.o(53836);
    }

    @Override
    protected boolean doDeleteInner(PathInfo pathInfo, float startX, float startY, float stopX, float stopY, float eraserRadius) {
        AppMethodBeat.i(53839);
        // Erasing uses the base class's default hit test on the stored path info.
        boolean checkAreaDelete = checkDeleteDefault(pathInfo, startX, startY, stopX, stopY, eraserRadius);
        AppMethodBeat.o(53839);
        return checkAreaDelete;
    }
}
