/*
 * Builds, stores and draws a horizontal number axis from a drag rectangle. A drag is recorded as
 * three points (right end, left end, origin) plus bounds whose vertical extent is fixed around the
 * middle line. Editing moves points only along x and copies the dragged end into left or right.
 * Every draw, erase and fill path goes through getNumberAxisPath, which checks the three-point
 * layout and passes the stored geometry to obtainNumberAxisPath. obtainNumberAxisPath adds the
 * arrowed line, an origin circle and one tick per whole axis unit on each side.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.inner.GeometryEditPathInfo;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.utils.HWLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 几何图形类<br>
 * <br>数轴
 **/

public class HWNumberAxisDrawable extends HWAbsBaseEditDrawable {

    public HWNumberAxisDrawable(DrawType drawType, HWDrawableConfig config) {
        super(drawType, config);
    }

    @Override
    protected void recordGeometryPathInfoInner(GeometryEditPathInfo geometryPathInfo,
                                               float left, float top, float right, float bottom) {
        recordGeometryNumberAxis(geometryPathInfo, left, top, right, bottom);
    }

    private void recordGeometryNumberAxis(PathInfo pathInfo, float left, float top, float right, float bottom) {
        // The order is fixed: position 0 is the right end (tag 1), 1 is the left end (tag 3), and
        // 2 is the origin (tag -1); getNumberAxisPath depends on position 2 and on the size being
        // 3.
        List<PointInfo> points = new ArrayList<>(3);

        // 数轴移动、缩放是默认在x轴方向上，因此y不变
        float tmpY = (top + bottom) / 2;
        //默认中点居中
        points.add(obtainGeometryPoint(right, tmpY, 1));
        points.add(obtainGeometryPoint(left, tmpY, 3));
        //设置原点
        points.add(obtainGeometryPoint((left + right) / 2, tmpY, -1));

        //上下边界为原点上下各 AXIS_OTHER_LENGTH
        top = tmpY - HWGlobalConfig.AXIS_OTHER_LENGTH;
        // The dragged height is discarded; a drag from y=100 to y=300 gives tmpY=200 and bounds of
        // 200 ± AXIS_OTHER_LENGTH.
        bottom = tmpY + HWGlobalConfig.AXIS_OTHER_LENGTH;

        pathInfo.pointsList = points;
        pathInfo.left = left;
        pathInfo.top = top;
        pathInfo.right = right;
        pathInfo.bottom = bottom;
    }

    @Override
    protected boolean updateEditDragPointInner(GeometryEditPathInfo editPathInfo, PointInfo pointInfo, float distanceX, float distanceY, boolean isDragParent) {
        // The vertical drag distance is replaced with 0, so points slide only horizontally.
        if (isDragViewCanNotMove(editPathInfo, pointInfo, distanceX, 0, HWGlobalConfig.sDragPointRadius)) {
            return false;
        }
        updatePointInfo(pointInfo, distanceX, 0);
        // Tags 1 and 3 mark the right and left ends; dragging the origin (-1) leaves the bounds
        // unchanged.
        if (pointInfo.index == 1) {
            editPathInfo.right = pointInfo.x;
        } else if (pointInfo.index == 3) {
            editPathInfo.left = pointInfo.x;
        }
        mConfig.updateRange(editPathInfo.left, editPathInfo.top, editPathInfo.right, editPathInfo.bottom);
        return true;
    }

    @Override
    protected boolean isGeometryEditInvalidInner(float left, float top, float right, float bottom) {
        // Only the width is tested; an axis narrower than one drag-point diameter is invalid.
        return Math.abs(right - left) < HWGlobalConfig.sDragPointDiameter;
    }

    @Override
    protected boolean scaleEditPathInfoInner(GeometryEditPathInfo geometryPathInfo) {
        geometryPathInfo.tempBottom = geometryPathInfo.bottom;
        return updateScaleEditPathInfo(geometryPathInfo);
    }

    private Path getNumberAxisPath(PathInfo pathInfo, float originDeltaX, float originDeltaY) {
        return getNumberAxisPath(initGeometryPath(), pathInfo, originDeltaX, originDeltaY);
    }

    private Path getNumberAxisPath(Path path, PathInfo pathInfo, float originDeltaX, float originDeltaY) {
        // On a malformed point list, the error is logged and the path is returned without any axis
        // geometry added.
        if (pathInfo.pointsList == null || pathInfo.pointsList.size() != 3) {
            HWLogUtils.e(TAG, "NumberAxisPath信息封装有误，pathInfo.pointsList.size() != 3");
            return path;
        }
        PointInfo centerPoint = pathInfo.pointsList.get(2);
        // Offsets are added before the int casts, so 10.7 + 0 becomes 10; the origin y comes from
        // the stored centre point, not from the bounds.
        return obtainNumberAxisPath(path, (int) (pathInfo.left + originDeltaX), (int) (pathInfo.right + originDeltaX), (int) (centerPoint.x + originDeltaX), (int) (centerPoint.y + originDeltaY), HWGlobalConfig.AXIS_ARROW_HEIGHT, HWGlobalConfig.AXIS_OTHER_LENGTH);
    }

    private void drawNumberAxis(Canvas canvas, Paint paint, float oldX, float oldY, float x, float y) {
        // Normalising the corners lets the drag go in any direction; the y values only fix the
        // axis line at their midpoint.
        final float left = Math.min(oldX, x);
        final float right = Math.max(oldX, x);
        final float top = Math.min(oldY, y);
        final float bottom = Math.max(oldY, y);

        Path path = initGeometryPath();
        // 数轴只在x轴上
        obtainNumberAxisPath(path, left, right, (left + right) / 2, (top + bottom) / 2, HWGlobalConfig.AXIS_ARROW_HEIGHT, HWGlobalConfig.AXIS_OTHER_LENGTH);
        drawPath(canvas, paint, path);
    }

    /**
     * 构造数轴路径
     * @param path             绘制要使用的Path
     * @param left             数轴左端x坐标
     * @param right            数轴右端x坐标
     * @param originX          原点x坐标
     * @param originY          原点y坐标
     * @param axisDottedSize   箭头高度
     * @param axisLineMidValue 箭头半宽，同时作为原点圆半径和刻度线高度
     * @return 填充后的path
     */
    protected Path obtainNumberAxisPath(Path path, float left, float right, float originX, float originY, float axisDottedSize, float axisLineMidValue) {
        int axisUnit = mConfig.getAxisUnit(); // 数轴单位长度
        obtainArrowPath(path, left, originY, right, originY, axisDottedSize, axisLineMidValue); // 绘制 数轴实线和箭头
        path.addCircle(originX, originY, axisLineMidValue, Path.Direction.CCW);  // 绘制 圆点
        // 绘制垂直于数轴实线的小竖线
        int max = (int) ((right - originX) / axisUnit);
        for (int i = 0; i < max; i++) {
            float tmpX = originX + axisUnit * (i + 1);
            path.moveTo(tmpX, originY - axisLineMidValue);
            path.lineTo(tmpX, originY);
        }

        // The left side mirrors this, giving ticks at 85, 45 and 5 in the example; the origin gets
        // no tick because the first step is one full unit.
        max = (int) ((originX - left) / axisUnit);
        for (int i = 0; i < max; i++) {
            float tmpX = originX - axisUnit * (i + 1);
            path.moveTo(tmpX, originY - axisLineMidValue);
            path.lineTo(tmpX, originY);
        }

        return path;
    }

    private void drawNumberAxis(Canvas canvas, PathInfo pathInfo, Paint paint, float originDeltaX, float originDeltaY) {
        drawPath(canvas, paint, getNumberAxisPath(pathInfo, originDeltaX, originDeltaY));
    }

    @Override
    protected void drawPathInfoInner(Canvas canvas, PathInfo pathInfo, Paint paint, float originDeltaX, float originDeltaY) {
        drawNumberAxis(canvas, pathInfo, paint, originDeltaX, originDeltaY);
    }

    @Override
    protected void drawEditPathInfoInner(Canvas canvas, GeometryEditPathInfo geometryPathInfo, Paint paint) {
        // The edit copy is drawn with zero offset.
        drawNumberAxis(canvas, geometryPathInfo, paint, 0, 0);
    }

    @Override
    protected void onDrawInner(Canvas canvas, PathInfo tempPathInfo, Paint paint, float oldX, float oldY, float x, float y) {
        // The live preview is built from the raw drag coordinates, because no PathInfo has been
        // recorded yet.
        drawNumberAxis(canvas, paint, oldX, oldY, x, y);
    }

    @Override
    protected void reDrawDeletePathInner(PathInfo pathInfo, Paint paint, RectF rect) {
        reDrawDeletePath(getNumberAxisPath(pathInfo, 0, 0), paint, rect);
    }

    @Override
    protected void deletePathInfoInner(PathInfo pathInfo, Paint paint) {
        deletePath(getNumberAxisPath(pathInfo, 0, 0), paint);
    }

    @Override
    protected void fillPathInner(Path path, PathInfo pathInfo) {
        // Fills the caller's path in place; the returned reference is not needed.
        getNumberAxisPath(path, pathInfo, 0, 0);
    }

    @Override
    protected boolean doDeleteInner(PathInfo pathInfo, float oldX, float oldY, float x, float y, float eraserWidth) {
        return checkDeleteDefault(pathInfo, oldX, oldY, x, y, eraserWidth);
    }
}
