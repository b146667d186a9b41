/*
 * Draws and edits a coordinate-system shape: two arrowed axes crossing at an origin circle, with
 * tick marks every axis unit. A bounding box becomes five handle points (top, right, bottom, left,
 * origin) stored in a PathInfo. Dragging a handle moves one edge of that box. The drawing,
 * erase-redraw, rubber-delete and fill paths all rebuild the same Path from the stored bounds and
 * origin. Each method brackets its work with AppMethodBeat enter/exit calls using one id, and
 * every early return also calls the exit first so the trace stays paired.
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
import com.pelnotor.xh_handwriting.utils.HWLogUtils;
import com.pelnotor.xh_handwriting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HWCoordinateDrawable extends HWAbsBaseEditDrawable {

    public HWCoordinateDrawable(DrawType drawType, HWDrawableConfig config) {
        super(drawType, config);
    }

    // region recordCoordinate 公共信息

    private void recordGeometryCoordinate(PathInfo editPathInfo, float left, float top, float right, float bottom) {

        AppMethodBeat.i(49654);

        List<PointInfo> pointsList = new ArrayList<>(5);

        // 保证坐标轴最小尺寸为一个拖拽点直径
        final int diameter = HWGlobalConfig.sDragPointDiameter;

        if ((right - left) < diameter) {
            float temp = Math.round((diameter - (right - left)) / 2);
            left -= temp;
            right += temp;
        }

        if ((bottom - top) < diameter) {
            float temp = Math.round((diameter - (bottom - top)) / 2);
            top -= temp;
            bottom += temp;
        }

        final float centerX = (left + right) / 2;
        final float centerY = (top + bottom) / 2;

        // 拖拽点序号：0 上，1 右，2 下，3 左，-1 原点
        pointsList.add(obtainGeometryPoint(centerX, top, 0));
        pointsList.add(obtainGeometryPoint(right, centerY, 1));
        pointsList.add(obtainGeometryPoint(centerX, bottom, 2));
        pointsList.add(obtainGeometryPoint(left, centerY, 3));
        pointsList.add(obtainGeometryPoint(centerX, centerY, -1));

        editPathInfo.pointsList = pointsList;
        editPathInfo.left = left;
        editPathInfo.top = top;
        editPathInfo.right = right;
        editPathInfo.bottom = bottom;

        AppMethodBeat.o(49654);
    }
    // endregion recordCoordinate 公共信息

    // region 特殊业务

    @Override
    protected void recordGeometryPathInfoInner(GeometryEditPathInfo editPathInfo, float left, float top, float right, float bottom) {

        AppMethodBeat.i(49657);
        recordGeometryCoordinate(editPathInfo, left, top, right, bottom);
        AppMethodBeat.o(49657);
    }

    @Override
    protected boolean updateEditDragPointInner(GeometryEditPathInfo editPathInfo, PointInfo pointInfo, float x, float y, boolean isExtra) {

        AppMethodBeat.i(49661);

        // 拖拽只允许在一个平面

        switch (pointInfo.index) {
            case 0:
            case 2:
                x = 0;
                break;
            case 1:
            case 3:
                y = 0;
                break;
            default:
                break;
        }

        // A rejected move returns false before anything is changed, leaving the handle and the box
        // as they were.
        if (isDragViewCanNotMove(editPathInfo, pointInfo, x, y, HWGlobalConfig.sDragPointRadius)) {
            AppMethodBeat.o(49661);
            return false;
        }

        updatePointInfo(pointInfo, x, y);

        // Copies the moved handle's coordinate into the matching edge of the box; moving the
        // origin changes no edge.
        switch (pointInfo.index) {
            case 0:
                editPathInfo.top = pointInfo.y;
                break;
            case 1:
                editPathInfo.right = pointInfo.x;
                break;
            case 2:
                editPathInfo.bottom = pointInfo.y;
                break;
            case 3:
                editPathInfo.left = pointInfo.x;
                break;
            default:
                break;
        }

        // The config's range is refreshed after every accepted drag, including origin drags that
        // leave the edges unchanged.
        mConfig.updateRange(editPathInfo.left, editPathInfo.top, editPathInfo.right, editPathInfo.bottom);

        AppMethodBeat.o(49661);
        return true;
    }

    @Override
    protected boolean isGeometryEditInvalidInner(float left, float top, float right, float bottom) {

        AppMethodBeat.i(49662);

        // 坐标系宽高都已同时小于一个拖拽点直径的时候才返回 true
        final float diffX = Math.abs(right - left);
        final float diffY = Math.abs(bottom - top);
        boolean result = (diffX < HWGlobalConfig.sDragPointDiameter) && (diffY < HWGlobalConfig.sDragPointDiameter);

        AppMethodBeat.o(49662);
        return result;
    }

    @Override
    protected boolean scaleEditPathInfoInner(GeometryEditPathInfo editPathInfo) {

        AppMethodBeat.i(49665);
        boolean result = updateScaleEditPathInfo(editPathInfo);
        AppMethodBeat.o(49665);
        return result;
    }

    // endregion 特殊业务

    // region coordinate 路径上色

    private Path getCoordinatePath(PathInfo pathInfo, float syncX, float syncY) {

        AppMethodBeat.i(49666);
        Path path = getCoordinatePath(initGeometryPath(), pathInfo, syncX, syncY);
        AppMethodBeat.o(49666);
        return path;
    }

    /**
     * Builds the shape from the stored bounds and the stored origin handle (not the box centre),
     * shifted by syncX/syncY. If the five-point layout is broken it logs and returns outPath
     * untouched.
     */
    private Path getCoordinatePath(Path outPath, PathInfo pathInfo, float syncX, float syncY) {

        AppMethodBeat.i(49669);

        if (isPointsInvalidate(pathInfo, 5)) {
            HWLogUtils.e(TAG, "CoordinatePath信息封装有误，pointsList.size() != 5");
            AppMethodBeat.o(49669);
            return outPath;
        }

        PointInfo center = getPoint(pathInfo, 4);
        float left = pathInfo.left + syncX;
        float top = pathInfo.top + syncY;
        float right = pathInfo.right + syncX;
        float bottom = pathInfo.bottom + syncY;
        float xC = center.x + syncX;
        float yC = center.y + syncY;

        outPath = obtainCoordinatePath(outPath, left, top, right, bottom, xC, yC, HWGlobalConfig.AXIS_ARROW_HEIGHT, HWGlobalConfig.AXIS_OTHER_LENGTH);
        AppMethodBeat.o(49669);
        return outPath;
    }

    /**
     * Live preview while the shape is being drawn: start and end are sorted so a drag in any
     * direction gives a proper box, and the origin is the box centre.
     */
    private void drawCoordinate(Canvas canvas, Paint paint, float sx, float sy, float ex, float ey) {

        AppMethodBeat.i(49673);

        final float left = Math.min(sx, ex);
        final float right = Math.max(sx, ex);
        final float top = Math.min(sy, ey);
        final float bottom = Math.max(sy, ey);
        final float xC = (left + right) / 2;
        final float yC = (top + bottom) / 2;

        Path path = initGeometryPath();
        obtainCoordinatePath(path, left, top, right, bottom, xC, yC, HWGlobalConfig.AXIS_ARROW_HEIGHT, HWGlobalConfig.AXIS_OTHER_LENGTH);
        drawPath(canvas, paint, path);

        AppMethodBeat.o(49673);
    }

    /**
     * Resets the path, then adds the horizontal arrow from left to right through yC and the
     * vertical arrow from bottom to top through xC. It adds the origin circle of radius length,
     * then the ticks. The second arrow is added to the same path object that the first call
     * returned.
     */
    private Path obtainCoordinatePath(Path path, float left, float top, float right, float bottom, float xC, float yC, float height, float length) {

        AppMethodBeat.i(49678);

        final int unit = mConfig.getAxisUnit();

        path.reset();
        path = obtainArrowPath(path, left, yC, right, yC, height, length);
        obtainArrowPath(path, xC, bottom, xC, top, height, length);

        // 绘制原点圆
        path.addCircle(xC, yC, length, Path.Direction.CCW);

        // 绘制右侧坐标轴刻度
        int maxRight = (int) ((right - xC) / unit);
        for (int i = 0; i < maxRight; i++) {
            float tick = xC + (i + 1) * unit;
            path.moveTo(tick, yC - length);
            path.lineTo(tick, yC);
        }

        // 绘制左侧坐标轴刻度
        int maxLeft = (int) ((xC - left) / unit);
        for (int i = 0; i < maxLeft; i++) {
            float tick = xC - (i + 1) * unit;
            path.moveTo(tick, yC - length);
            path.lineTo(tick, yC);
        }

        // 绘制上方坐标轴刻度
        int maxTop = (int) ((yC - top) / unit);
        for (int i = 0; i < maxTop; i++) {
            float tick = yC - (i + 1) * unit;
            path.moveTo(xC + length, tick);
            path.lineTo(xC, tick);
        }

        // 绘制下方坐标轴刻度
        int maxBottom = (int) ((bottom - yC) / unit);
        for (int i = 0; i < maxBottom; i++) {
            float tick = yC + (i + 1) * unit;
            path.moveTo(xC + length, tick);
            path.lineTo(xC, tick);
        }

        AppMethodBeat.o(49678);
        return path;
    }

    private void drawCoordinate(Canvas canvas, PathInfo pathInfo, Paint paint, float syncX, float syncY) {

        AppMethodBeat.i(49680);
        drawPath(canvas, paint, getCoordinatePath(pathInfo, syncX, syncY));
        AppMethodBeat.o(49680);
    }
    // endregion coordinate 路径上色

    // region override

    @Override
    protected void drawPathInfoInner(Canvas canvas, PathInfo pathInfo, Paint paint, float syncX, float syncY) {

        AppMethodBeat.i(49682);
        drawCoordinate(canvas, pathInfo, paint, syncX, syncY);
        AppMethodBeat.o(49682);
    }

    @Override
    protected void drawEditPathInfoInner(Canvas canvas, GeometryEditPathInfo editPathInfo, Paint paint) {

        AppMethodBeat.i(49687);
        drawCoordinate(canvas, editPathInfo, paint, 0, 0);
        AppMethodBeat.o(49687);
    }

    @Override
    protected void onDrawInner(Canvas canvas, PathInfo tempPathInfo, Paint paint, float startX, float startY, float endX, float endY) {

        AppMethodBeat.i(49690);
        drawCoordinate(canvas, paint, startX, startY, endX, endY);
        AppMethodBeat.o(49690);
    }

    /**
     * Rebuilds the shape at its stored position so the part inside deletedRectF can be repainted.
     */
    @Override
    protected void reDrawDeletePathInner(PathInfo pathInfo, Paint paint, RectF deletedRectF) {

        AppMethodBeat.i(49692);
        Path path = getCoordinatePath(pathInfo, 0, 0);
        reDrawDeletePath(path, paint, deletedRectF);
        AppMethodBeat.o(49692);
    }

    /**
     * Rebuilds the shape at zero offset and strokes it with the rubber paint to remove it.
     */
    @Override
    protected void deletePathInfoInner(PathInfo deletePathInfo, Paint rubberPaint) {

        AppMethodBeat.i(49693);

        Path path = getCoordinatePath(deletePathInfo, 0, 0);
        deletePath(path, rubberPaint);

        AppMethodBeat.o(49693);
    }

    /**
     * Fills the caller's path in place, and an invalid point list leaves it as it was.
     */
    @Override
    protected void fillPathInner(Path path, PathInfo pathInfo) {

        AppMethodBeat.i(49694);
        getCoordinatePath(path, pathInfo, 0, 0);
        AppMethodBeat.o(49694);
    }

    /**
     * Reports a hit when the rubber segment from start to end, widened by the rubber width, meets
     * either axis. The vertical axis runs from the top to the bottom handle and the horizontal
     * axis from the right to the left handle. The arrows, ticks and origin circle are not tested.
     */
    @Override
    protected boolean doDeleteInner(PathInfo pathInfo, float startX, float startY, float endX, float endY, float mRubberPaintWidth) {

        AppMethodBeat.i(49698);

        boolean searchChange = false;

        List<PointInfo> pointsList = pathInfo.pointsList;
        // Any list that is not exactly five handles is treated as no hit and returns false.
        if (Utils.isListEmpty(pointsList) || pointsList.size() != 5) {
            AppMethodBeat.o(49698);
            return searchChange;
        }

        PointInfo pointTop = pointsList.get(0);
        PointInfo pointRight = pointsList.get(1);
        PointInfo pointBottom = pointsList.get(2);
        PointInfo pointLeft = pointsList.get(3);

        if (MathArithmetic.checkDelete(pointTop, pointBottom, startX, startY, endX, endY, mRubberPaintWidth)
                || MathArithmetic.checkDelete(pointRight, pointLeft, startX, startY, endX, endY, mRubberPaintWidth)) {
            searchChange = true;
        }

        AppMethodBeat.o(49698);
        return searchChange;
    }

    // endregion override
}
