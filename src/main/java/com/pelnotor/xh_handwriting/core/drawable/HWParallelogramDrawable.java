/*
 * Draws and edits a four-cornered shape that is created as an axis-aligned rectangle and can later
 * be reshaped into a parallelogram. While the shape is being drawn, it is a rectangle built from
 * the start and stop points. Once recorded, a GeometryEditPathInfo holds four corner points and
 * four edge midpoints ("extra" drag points). A drag on a corner goes to the base class's
 * matrix-scale update, and a drag on a midpoint shifts the two corners of that edge together.
 * After any corner change from dragging, rotating or scaling, the midpoints are recomputed from
 * the corners, so the corners are the source of truth. Stored and edited shapes are drawn as a
 * polyline through the corners, and gray right-angle marks are added when the corners match the
 * bounding box exactly.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.xhcore.common.util.DensityUtil;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HWGlobalConfig;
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
 * Description：平行四边形画笔
 */
@SuppressWarnings("WeakerAccess")
public class HWParallelogramDrawable extends HWAbsBaseEditDrawable {
    /**
     * Length in pixels, as returned by DensityUtil.dp2px(16), of each side of the right-angle
     * marks. It is static, so every instance shares it, and it also sets the minimum size at which
     * marks are drawn.
     */
    private static int mRightAngleOffset;
    /**
     * Gray paint for the right-angle marks, shared by all instances and kept apart from the
     * caller's stroke paint.
     */
    private static Paint mRightAnglePaint;

    static {
        // Most methods here open with AppMethodBeat.i(id) and call AppMethodBeat.o with the same
        // id before every return, early returns included, so any new exit path needs a matching o
        // call.
        AppMethodBeat.i(52390);
        mRightAngleOffset = DensityUtil.dp2px(16);
        mRightAnglePaint = PaintUtils.getNewPathPaint(Color.GRAY);
        AppMethodBeat.o(52390);
    }

    public HWParallelogramDrawable(DrawType drawType, HWDrawableConfig config) {
        super(drawType, config);
    }

    /**
     * Builds the starting shape from its bounds. Corners 0 to 3 run top-left, top-right,
     * bottom-right, bottom-left. Midpoint i lies on the edge from corner i to corner (i+1) mod 4.
     * For example, left 10, top 20, right 110, bottom 80 gives a center of (60,50) and midpoints
     * (60,20), (110,50), (60,80) and (10,50). The bounds are stored as well, because the
     * right-angle check compares the corners against them.
     */
    private void recordGeometryParallelogram(GeometryEditPathInfo editPathInfo,
                                             float left, float top, float right, float bottom) {
        AppMethodBeat.i(52292);
        List<PointInfo> pointInfoList = new ArrayList<>(4);
        pointInfoList.add(obtainGeometryPoint(left, top, 0));
        pointInfoList.add(obtainGeometryPoint(right, top, 1));
        pointInfoList.add(obtainGeometryPoint(right, bottom, 2));
        pointInfoList.add(obtainGeometryPoint(left, bottom, 3));
        editPathInfo.pointsList = pointInfoList;

        float centerX = (right + left) / 2;
        float centerY = (bottom + top) / 2;
        List<PointInfo> extraPointInfoList = new ArrayList<>(4);
        extraPointInfoList.add(obtainGeometryPoint(centerX, top, 0));
        extraPointInfoList.add(obtainGeometryPoint(right, centerY, 1));
        extraPointInfoList.add(obtainGeometryPoint(centerX, bottom, 2));
        extraPointInfoList.add(obtainGeometryPoint(left, centerY, 3));
        editPathInfo.extraDragPoints = extraPointInfoList;

        editPathInfo.left = left;
        editPathInfo.top = top;
        editPathInfo.right = right;
        editPathInfo.bottom = bottom;
        AppMethodBeat.o(52292);
    }

    @Override
    protected void recordGeometryPathInfoInner(GeometryEditPathInfo editPathInfo,
                                               float left, float top, float right, float bottom) {
        AppMethodBeat.i(52294);
        recordGeometryParallelogram(editPathInfo, left, top, right, bottom);
        AppMethodBeat.o(52294);
    }

    /**
     * Returns true only when the offset points away from the material point along both axes,
     * judged from the quadrant the validate point is in. For example, validate (0,0) and material
     * (10,10) fall in the first branch, so an offset of (-3,-2) gives true and (-3,2) gives false.
     * Equal x or y coordinates fall into the else branches.
     */
    protected boolean isScaleOut(PointInfo validatePointInfo, PointInfo materialPointInfo, float offsetX, float offsetY) {
        float materialX = materialPointInfo.x;
        float materialY = materialPointInfo.y;
        float validateX = validatePointInfo.x;
        float validateY = validatePointInfo.y;
        boolean scaleOut;
        if (validateX < materialX) {
            if (validateY < materialY) {
                scaleOut = offsetX < 0 && offsetY < 0;
            } else {
                scaleOut = offsetX < 0 && offsetY > 0;
            }
        } else {
            if (validateY < materialY) {
                scaleOut = offsetX > 0 && offsetY < 0;
            } else {
                scaleOut = offsetX > 0 && offsetY > 0;
            }
        }
        return scaleOut;
    }

    private boolean isParallelogramDragViewCanNotMove(GeometryEditPathInfo editPathInfo,
                                                      PointInfo dragPointInfo, float dx, float dy) {
        AppMethodBeat.i(52316);
        PointInfo materialPointInfo = getOffsetPoint(editPathInfo, dragPointInfo, 1);
        PointInfo editPointInfo = getOffsetPoint(editPathInfo, dragPointInfo, 2);
        PointInfo validatePointInfo = getOffsetPoint(editPathInfo, dragPointInfo, 3);
        if (materialPointInfo == null || editPointInfo == null || validatePointInfo == null) {
            AppMethodBeat.o(52316);
            return true;
        }

        float validateDineTempDisPer = (float) (Math.hypot(dx, dy)
                / MathArithmetic.lineSpace(dragPointInfo, editPointInfo));
        boolean scaleOut = isScaleOut(dragPointInfo, editPointInfo, dx, dy);
        float positive = scaleOut ? 1.0f + validateDineTempDisPer : 1.0f - validateDineTempDisPer;

        // scale the other three points around the opposite (edit) point
        float valX = Bezier.getLineValue(editPointInfo.x, dragPointInfo.x, positive);
        float valY = Bezier.getLineValue(editPointInfo.y, dragPointInfo.y, positive);
        valX = HandWritingCacheUtils.keepDecimalPoint1(valX);
        valY = HandWritingCacheUtils.keepDecimalPoint1(valY);
        float materialPointInfoX = Bezier.getLineValue(editPointInfo.x, materialPointInfo.x, positive);
        float materialPointInfoY = Bezier.getLineValue(editPointInfo.y, materialPointInfo.y, positive);
        materialPointInfoX = HandWritingCacheUtils.keepDecimalPoint1(materialPointInfoX);
        materialPointInfoY = HandWritingCacheUtils.keepDecimalPoint1(materialPointInfoY);
        float validatePointInfoX = Bezier.getLineValue(editPointInfo.x, validatePointInfo.x, positive);
        float validatePointInfoY = Bezier.getLineValue(editPointInfo.y, validatePointInfo.y, positive);
        validatePointInfoX = HandWritingCacheUtils.keepDecimalPoint1(validatePointInfoX);
        validatePointInfoY = HandWritingCacheUtils.keepDecimalPoint1(validatePointInfoY);
        if (isOutRange(valX, valY)
                || isOutRange(materialPointInfoX, materialPointInfoY)
                || isOutRange(validatePointInfoX, validatePointInfoY)) {
            AppMethodBeat.o(52316);
            return true;
        }

        float editPointToDragPointDistance = MathArithmetic.lineSpace(
                editPointInfo.x, editPointInfo.y, valX, valY);
        float editPointToMaterialPointDistance = MathArithmetic.lineSpace(
                editPointInfo.x, editPointInfo.y, materialPointInfoX, materialPointInfoY);
        float editPointToValidatePointDistance = MathArithmetic.lineSpace(
                editPointInfo.x, editPointInfo.y, validatePointInfoX, validatePointInfoY);
        if (editPointToDragPointDistance < HWGlobalConfig.sDragPointDiameter
                || editPointToMaterialPointDistance < HWGlobalConfig.sDragPointDiameter
                || editPointToValidatePointDistance < HWGlobalConfig.sDragPointDiameter) {
            AppMethodBeat.o(52316);
            return true;
        }

        dragPointInfo.update(valX, valY);
        materialPointInfo.update(materialPointInfoX, materialPointInfoY);
        validatePointInfo.update(validatePointInfoX, validatePointInfoY);
        AppMethodBeat.o(52316);
        return false;
    }

    /**
     * Places each midpoint halfway along its edge from the current corners. For example, corners
     * (0,0), (100,0), (120,60), (20,60) give top (50,0), right (110,30), bottom (70,60) and left
     * (10,30). If the midpoint list is empty, it returns without changes; otherwise it reads four
     * entries and expects getPoint to give corners 0 to 3. It updates the existing PointInfo
     * objects in place instead of replacing the list.
     */
    private void updateParallelogramExtraPointInfo(GeometryEditPathInfo editPathInfo) {
        AppMethodBeat.i(52325);
        if (Utils.isListEmpty(editPathInfo.extraDragPoints)) {
            AppMethodBeat.o(52325);
            return;
        }
        PointInfo leftTopInfo = getPoint(editPathInfo, 0);
        PointInfo rightTopInfo = getPoint(editPathInfo, 1);
        PointInfo rightBottomInfo = getPoint(editPathInfo, 2);
        PointInfo leftBottomInfo = getPoint(editPathInfo, 3);

        PointInfo topCenterInfo = editPathInfo.extraDragPoints.get(0);
        PointInfo rightCenterInfo = editPathInfo.extraDragPoints.get(1);
        PointInfo bottomCenterInfo = editPathInfo.extraDragPoints.get(2);
        PointInfo leftCenterInfo = editPathInfo.extraDragPoints.get(3);
        topCenterInfo.update((leftTopInfo.x + rightTopInfo.x) / 2, (leftTopInfo.y + rightTopInfo.y) / 2);
        rightCenterInfo.update((rightTopInfo.x + rightBottomInfo.x) / 2, (rightTopInfo.y + rightBottomInfo.y) / 2);
        bottomCenterInfo.update((rightBottomInfo.x + leftBottomInfo.x) / 2, (rightBottomInfo.y + leftBottomInfo.y) / 2);
        leftCenterInfo.update((leftBottomInfo.x + leftTopInfo.x) / 2, (leftBottomInfo.y + leftTopInfo.y) / 2);
        AppMethodBeat.o(52325);
    }

    /**
     * Corner drag: the base class's updateMatrixScaleEditPathInfo, called with 2 and
     * sDragPointDiameter2, decides whether and how the corners move. The midpoints are refreshed
     * only when it reports a change, so a refused drag leaves everything as it was.
     */
    private boolean updateEditParallelogram(GeometryEditPathInfo editPathInfo,
                                            PointInfo dragPointInfo, float dx, float dy) {
        AppMethodBeat.i(52329);
        boolean isUpdate = updateMatrixScaleEditPathInfo(editPathInfo, 2,
                dragPointInfo, dx, dy, HWGlobalConfig.sDragPointDiameter2);
        if (isUpdate) {
            updateParallelogramExtraPointInfo(editPathInfo);
        }
        AppMethodBeat.o(52329);
        return isUpdate;
    }

    /**
     * Midpoint drag check: it picks the two corners of the dragged edge (index 0 top uses corners
     * 0 and 1, 1 right uses 1 and 2, 2 bottom uses 2 and 3, 3 left uses 0 and 3). It then asks
     * getValidateDistanceX/Y for each corner with the same dx, dy. Any difference between the two
     * corners' results in either axis refuses the move, so the edge moves only when both ends
     * accept the same offset. An index outside 0 to 3 is also refused.
     */
    private boolean isParallelogramExtraDragViewCanNotMove(GeometryEditPathInfo editPathInfo,
                                                           PointInfo dragPointInfo, float dx, float dy) {
        AppMethodBeat.i(52334);
        List<PointInfo> parallelogramPoints = editPathInfo.pointsList;
        PointInfo leftTopInfo = parallelogramPoints.get(0);
        PointInfo rightTopInfo = parallelogramPoints.get(1);
        PointInfo rightBottomInfo = parallelogramPoints.get(2);
        PointInfo leftBottomInfo = parallelogramPoints.get(3);
        switch (dragPointInfo.index) {
            case 0:
                float validateX0 = getValidateDistanceX(leftTopInfo, dx);
                float materialX0 = getValidateDistanceX(rightTopInfo, dx);
                float validateY0 = getValidateDistanceY(leftTopInfo, dy);
                float materialY0 = getValidateDistanceY(rightTopInfo, dy);
                boolean isNotMove0 = validateX0 != materialX0 || validateY0 != materialY0;
                AppMethodBeat.o(52334);
                return isNotMove0;
            case 1:
                float validateX1 = getValidateDistanceX(rightTopInfo, dx);
                float materialX1 = getValidateDistanceX(rightBottomInfo, dx);
                float validateY1 = getValidateDistanceY(rightTopInfo, dy);
                float materialY1 = getValidateDistanceY(rightBottomInfo, dy);
                boolean isNotMove1 = validateX1 != materialX1 || validateY1 != materialY1;
                AppMethodBeat.o(52334);
                return isNotMove1;
            case 2:
                float validateX2 = getValidateDistanceX(rightBottomInfo, dx);
                float materialX2 = getValidateDistanceX(leftBottomInfo, dx);
                float validateY2 = getValidateDistanceY(rightBottomInfo, dy);
                float materialY2 = getValidateDistanceY(leftBottomInfo, dy);
                boolean isNotMove2 = validateX2 != materialX2 || validateY2 != materialY2;
                AppMethodBeat.o(52334);
                return isNotMove2;
            case 3:
                float validateX3 = getValidateDistanceX(leftTopInfo, dx);
                float materialX3 = getValidateDistanceX(leftBottomInfo, dx);
                float validateY3 = getValidateDistanceY(leftTopInfo, dy);
                float materialY3 = getValidateDistanceY(leftBottomInfo, dy);
                boolean isNotMove3 = validateX3 != materialX3 || validateY3 != materialY3;
                AppMethodBeat.o(52334);
                return isNotMove3;
            default:
                break;
        }
        AppMethodBeat.o(52334);
        return true;
    }

    /**
     * Moves one edge of the shape by dx, dy. It returns false and changes nothing if the check
     * refuses the move or either corner lookup yields null.
     */
    private boolean updateEditParallelogramExtra(GeometryEditPathInfo editPathInfo,
                                                 PointInfo dragPointInfo, float dx, float dy) {
        AppMethodBeat.i(52338);
        if (isParallelogramExtraDragViewCanNotMove(editPathInfo, dragPointInfo, dx, dy)) {
            AppMethodBeat.o(52338);
            return false;
        }

        int index = dragPointInfo.index;
        // The two corners to move come from getOffsetPoint at offsets 0 and 1 from the midpoint's
        // index, and both receive the identical dx, dy.
        PointInfo validateDragPointInfo = getOffsetPoint(editPathInfo, index, 0);
        PointInfo materialDragPointInfo = getOffsetPoint(editPathInfo, index, 1);
        if (validateDragPointInfo == null || materialDragPointInfo == null) {
            AppMethodBeat.o(52338);
            return false;
        }
        updatePointInfo(validateDragPointInfo, dx, dy);
        updatePointInfo(materialDragPointInfo, dx, dy);
        // The range is updated before the midpoints because the stored bounds depend on the moved
        // corners. The midpoints come last, since they are derived from the corners.
        updateEditPathInfoRange(editPathInfo);
        updateParallelogramExtraPointInfo(editPathInfo);
        AppMethodBeat.o(52338);
        return true;
    }

    /**
     * Sends a drag either to the midpoint path (isExtra) or to the corner path, and returns
     * whether the shape changed.
     */
    @Override
    protected boolean updateEditDragPointInner(GeometryEditPathInfo editPathInfo,
                                               PointInfo dragPointInfo, float dx, float dy, boolean isExtra) {
        AppMethodBeat.i(52342);
        if (isExtra) {
            boolean updateEditParallelogramExtra = updateEditParallelogramExtra(editPathInfo, dragPointInfo, dx, dy);
            AppMethodBeat.o(52342);
            return updateEditParallelogramExtra;
        }
        boolean updateEditParallelogram = updateEditParallelogram(editPathInfo, dragPointInfo, dx, dy);
        AppMethodBeat.o(52342);
        return updateEditParallelogram;
    }

    /**
     * Rotation of the corners is left to the base class. The midpoints are rebuilt afterwards only
     * if it reports a rotation, so they stay on the rotated edges.
     */
    @Override
    public boolean rotateEditPathInfo(GeometryEditPathInfo editPathInfo, float degrees) {
        AppMethodBeat.i(52345);
        boolean isRotate = super.rotateEditPathInfo(editPathInfo, degrees);
        if (isRotate) {
            updateParallelogramExtraPointInfo(editPathInfo);
        }
        AppMethodBeat.o(52345);
        return isRotate;
    }

    /**
     * Rejects a shape whose width or height is below sDragPointDiameter. Math.abs makes this work
     * for drags in any direction; for example, left 50 and right 45 give a width of 5, which is
     * invalid whenever the diameter is larger than 5.
     */
    @Override
    protected boolean isGeometryEditInvalidInner(float left, float top, float right, float bottom) {
        AppMethodBeat.i(52347);
        float absWidth = Math.abs(right - left);
        float absHeight = Math.abs(bottom - top);
        boolean invalid = absWidth < HWGlobalConfig.sDragPointDiameter
                || absHeight < HWGlobalConfig.sDragPointDiameter;
        AppMethodBeat.o(52347);
        return invalid;
    }

    /**
     * Scaling is delegated to updateScaleEditPathInfo, followed by a midpoint refresh. This
     * override always reports success.
     */
    @Override
    protected boolean scaleEditPathInfoInner(GeometryEditPathInfo editPathInfo) {
        AppMethodBeat.i(52349);
        updateScaleEditPathInfo(editPathInfo);
        updateParallelogramExtraPointInfo(editPathInfo);
        AppMethodBeat.o(52349);
        return true;
    }

    /**
     * Builds a fresh path from initGeometryPath and lets getLineToPath connect the stored points,
     * shifted by translateX and translateY.
     */
    private Path getParallelogramPath(PathInfo pathInfo, float translateX, float translateY) {
        AppMethodBeat.i(52352);
        Path path = getLineToPath(initGeometryPath(), pathInfo, translateX, translateY);
        AppMethodBeat.o(52352);
        return path;
    }

    private void drawParallelogram(Canvas canvas, PathInfo pathInfo, Paint paint, float translateX, float translateY) {
        AppMethodBeat.i(52355);
        Path path = getParallelogramPath(pathInfo, translateX, translateY);
        drawPath(canvas, paint, path);
        AppMethodBeat.o(52355);
    }

    /**
     * Live preview during drawing: the drag is always drawn as an axis-aligned rectangle. Min and
     * max order the coordinates so any drag direction gives a valid RectF; for example, start
     * (100,80) and stop (20,10) give the rect (20,10,100,80).
     */
    private void drawParallelogram(Canvas canvas, Paint paint, float startX, float startY, float stopX, float stopY) {
        AppMethodBeat.i(52359);
        float left = Math.min(startX, stopX);
        float right = Math.max(startX, stopX);
        float top = Math.min(startY, stopY);
        float bottom = Math.max(startY, stopY);
        RectF rectF = new RectF(left, top, right, bottom);
        Path path = initGeometryPath();
        path.addRect(rectF, Path.Direction.CW);
        drawPath(canvas, paint, path);
        AppMethodBeat.o(52359);
    }

    /**
     * Adds right-angle marks to an edited shape. It returns early when there are no corners, or
     * when width or height is at most twice mRightAngleOffset, which leaves room for two marks per
     * side.
     */
    private void drawParallelogramRightAngle(Canvas canvas, GeometryEditPathInfo editPathInfo) {
        AppMethodBeat.i(52369);
        if (Utils.isListEmpty(editPathInfo.pointsList)) {
            AppMethodBeat.o(52369);
            return;
        }
        List<PointInfo> pointInfoList = editPathInfo.pointsList;
        PointInfo leftTopInfo = pointInfoList.get(0);
        PointInfo rightTopInfo = editPathInfo.pointsList.get(1);
        PointInfo rightBottomInfo = editPathInfo.pointsList.get(2);
        PointInfo leftBottomInfo = editPathInfo.pointsList.get(3);
        float left = editPathInfo.left;
        float top = editPathInfo.top;
        float right = editPathInfo.right;
        float bottom = editPathInfo.bottom;
        if (right - left <= mRightAngleOffset * 2
                || bottom - top <= mRightAngleOffset * 2) {
            AppMethodBeat.o(52369);
            return;
        }

        // The shape counts as a rectangle only when each corner matches its bounding-box corner,
        // as judged by PointInfo.isEquals.
        boolean isRectangle = leftTopInfo.isEquals(left, top)
                && rightTopInfo.isEquals(right, top)
                && rightBottomInfo.isEquals(right, bottom)
                && leftBottomInfo.isEquals(left, bottom);
        // A shape that is not an exact rectangle, but whose left edge is within 1.5 in x and top
        // edge within 1.5 in y, has its four corners snapped onto the bounding box. For example, a
        // top-left at (100.8,50) with a bottom-left at (100,200) is moved to (left, top). The
        // marks below use isRectangle as computed before this snap.
        if (!isRectangle
                && Math.abs(leftTopInfo.x - leftBottomInfo.x) < 1.5f
                && Math.abs(leftTopInfo.y - rightTopInfo.y) < 1.5f) {
            leftTopInfo.update(left, top);
            rightTopInfo.update(right, top);
            rightBottomInfo.update(right, bottom);
            leftBottomInfo.update(left, bottom);
        }

        // Each corner gets an L of side mRightAngleOffset inside the shape. With left 100, top 50
        // and an offset of 16, the top-left mark runs from (116,50) to (116,66) to (100,66). The
        // other three corners mirror this.
        if (isRectangle) {
            float innerLeft = left + mRightAngleOffset;
            float innerTop = top + mRightAngleOffset;
            float innerRight = right - mRightAngleOffset;
            float innerBottom = bottom - mRightAngleOffset;
            Path rightAnglePath = initGeometryPath();
            rightAnglePath.moveTo(innerLeft, top);
            rightAnglePath.lineTo(innerLeft, innerTop);
            rightAnglePath.lineTo(left, innerTop);

            rightAnglePath.moveTo(innerRight, top);
            rightAnglePath.lineTo(innerRight, innerTop);
            rightAnglePath.lineTo(right, innerTop);

            rightAnglePath.moveTo(right, innerBottom);
            rightAnglePath.lineTo(innerRight, innerBottom);
            rightAnglePath.lineTo(innerRight, bottom);

            rightAnglePath.moveTo(innerLeft, bottom);
            rightAnglePath.lineTo(innerLeft, innerBottom);
            rightAnglePath.lineTo(left, innerBottom);
            drawPath(canvas, mRightAnglePaint, rightAnglePath);
        }
        AppMethodBeat.o(52369);
    }

    /**
     * Draws a stored shape through its corner points, shifted by the given translation.
     */
    @Override
    protected void drawPathInfoInner(Canvas canvas, PathInfo pathInfo, Paint paint, float translateX, float translateY) {
        AppMethodBeat.i(52372);
        drawParallelogram(canvas, pathInfo, paint, translateX, translateY);
        AppMethodBeat.o(52372);
    }

    /**
     * Edit mode draws the outline at its own position (no translation) first, so the gray marks
     * are painted on top of it.
     */
    @Override
    protected void drawEditPathInfoInner(Canvas canvas, GeometryEditPathInfo editPathInfo, Paint paint) {
        AppMethodBeat.i(52375);
        drawParallelogram(canvas, editPathInfo, paint, 0, 0);
        drawParallelogramRightAngle(canvas, editPathInfo);
        AppMethodBeat.o(52375);
    }

    /**
     * While the shape is still being drawn, only the start and stop points exist, so the preview
     * is the rectangle they span.
     */
    @Override
    protected void onDrawInner(Canvas canvas, PathInfo pathInfo,
                               Paint paint, float startX, float startY, float stopX, float stopY) {
        AppMethodBeat.i(52377);
        drawParallelogram(canvas, paint, startX, startY, stopX, stopY);
        AppMethodBeat.o(52377);
    }

    /**
     * The eraser redraw uses the same corner polyline as normal drawing, so the erased area
     * matches what was painted.
     */
    @Override
    protected void reDrawDeletePathInner(PathInfo pathInfo, Paint paint, RectF rectF) {
        AppMethodBeat.i(52378);
        Path parallelogramPath = getParallelogramPath(pathInfo, 0, 0);
        reDrawDeletePath(parallelogramPath, paint, rectF);
        AppMethodBeat.o(52378);
    }

    /**
     * Deletion uses the same corner polyline, built without translation.
     */
    @Override
    protected void deletePathInfoInner(PathInfo pathInfo, Paint paint) {
        AppMethodBeat.i(52381);
        Path parallelogramPath = getParallelogramPath(pathInfo, 0, 0);
        deletePath(parallelogramPath, paint);
        AppMethodBeat.o(52381);
    }

    /**
     * Appends the corner polyline to the path the caller passes in, instead of creating a new
     * path.
     */
    @Override
    protected void fillPathInner(Path path, PathInfo pathInfo) {
        AppMethodBeat.i(52384);
        getLineToPath(path, pathInfo, 0, 0);
        AppMethodBeat.o(52384);
    }

    /**
     * Eraser hit testing uses the base class's default check on the eraser segment and radius,
     * with no special handling for this shape.
     */
    @Override
    protected boolean doDeleteInner(PathInfo pathInfo, float ersStartX, float ersStartY,
                                    float ersStopX, float ersStopY, float ersRadius) {
        AppMethodBeat.i(52388);
        boolean delete = checkDeleteDefault(pathInfo, ersStartX, ersStartY, ersStopX, ersStopY, ersRadius);
        AppMethodBeat.o(52388);
        return delete;
    }
}
