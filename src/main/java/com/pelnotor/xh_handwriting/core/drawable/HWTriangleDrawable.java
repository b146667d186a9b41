/*
 * Draws and edits a right triangle whose corners come from a drag's start and end: the start
 * point, the point at the start's x and the end's y, and the end point. recordGeometryPathInfo
 * stamps the color and type, then stores the three corners as indices 0 to 2. Later draws, erase
 * redraws, deletes and hit-path fills rebuild the outline from that stored list through
 * getLineToPath. The live preview in onDrawInner builds the outline straight from the drag
 * coordinates, and dragging a handle moves only that corner before the bounds are refreshed.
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

import java.util.ArrayList;
import java.util.List;

public class HWTriangleDrawable extends HWAbsBaseEditDrawable {

    public HWTriangleDrawable(DrawType drawType, HWDrawableConfig config) {
        super(drawType, config);
    }

    @Override
    protected void recordGeometryPathInfoInner(GeometryEditPathInfo editPathInfo, float sx, float sy, float ex, float ey) {
    }

    /**
     * Corners are (sx,sy), (sx,ey) and (ex,ey), so the right angle sits at (sx,ey); a drag from
     * (10,20) to (110,80) gives (10,20), (10,80) and (110,80). The bounds are copied from the temp
     * fields rather than computed from these points, so those fields must already hold the current
     * drag's range.
     */
    protected void recordGeometryTriangle(GeometryEditPathInfo editPathInfo, float sx, float sy, float ex, float ey) {
        List<PointInfo> pointInfoList = new ArrayList<>(3);
        //第一个点
        PointInfo firstPoint = obtainGeometryPoint(sx, sy, 0);
        pointInfoList.add(firstPoint);
        //第二个点
        PointInfo secondPoint = obtainGeometryPoint(sx, ey, 1);
        pointInfoList.add(secondPoint);
        //第三个点
        PointInfo thirdPoint = obtainGeometryPoint(ex, ey, 2);
        pointInfoList.add(thirdPoint);

        editPathInfo.pointsList = pointInfoList;
        editPathInfo.left = editPathInfo.tempLeft;
        editPathInfo.top = editPathInfo.tempTop;
        editPathInfo.right = editPathInfo.tempRight;
        editPathInfo.bottom = editPathInfo.tempBottom;
    }

    @Override
    public void recordGeometryPathInfo(int color, GeometryEditPathInfo editPathInfo, float sx, float sy, float ex, float ey) {
        editPathInfo.color = color;
        editPathInfo.drawType = mDrawType.getCode();

        recordGeometryTriangle(editPathInfo, sx, sy, ex, ey);
    }

    /**
     * Moves only the dragged corner, with no clamping against the other two, then recomputes the
     * range so later hit tests and redraws see the new extent; it returns true on every call.
     */
    private boolean updateEditTriangle(GeometryEditPathInfo editPathInfo, PointInfo updatePoint, float diff_x, float diff_y) {
        // 更新点坐标
        updatePointInfo(updatePoint, diff_x, diff_y);

        // 更新区域
        updateEditPathInfoRange(editPathInfo);
        return true;
    }

    @Override
    public boolean updateEditDragPointInner(GeometryEditPathInfo editPathInfo, PointInfo updatePoint, float diff_x, float diff_y, boolean syncOther) {
        return updateEditTriangle(editPathInfo, updatePoint, diff_x, diff_y);
    }

    @Override
    protected boolean isGeometryEditInvalidInner(float x0, float y0, float x1, float y1) {
        float width = Math.abs(x1 - x0);
        float height = Math.abs(y1 - y0);
        // A shape counts as too small when either side is under one handle diameter; with a
        // diameter of 40, a 100 by 30 drag is rejected because its height falls short.
        return width < HWGlobalConfig.sDragPointDiameter || height < HWGlobalConfig.sDragPointDiameter;
    }

    @Override
    protected boolean scaleEditPathInfoInner(GeometryEditPathInfo editPathInfo) {
        return updateScaleEditPathInfo(editPathInfo);
    }

    /**
     * Offsets every stored corner by dx and dy so a record can be drawn shifted; callers that draw
     * it in place pass 0, 0.
     */
    private Path getTrianglePath(PathInfo pathInfo, float dx, float dy) {
        return getLineToPath(initGeometryPath(), pathInfo, dx, dy);
    }

    private void drawTriangle(Canvas canvas, PathInfo pathInfo, Paint paint, float dx, float dy) {
        drawPath(canvas, paint, getTrianglePath(pathInfo, dx, dy));
    }

    /**
     * The preview uses the same three corners that recordGeometryTriangle stores and closes back
     * to the start, so the preview matches the saved shape.
     */
    private void drawTriangle(Canvas canvas, Paint paint, float sx, float sy, float ex, float ey) {
        Path path = initGeometryPath();
        path.moveTo(sx, sy);
        path.lineTo(sx, ey);
        path.lineTo(ex, ey);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void drawPathInfoInner(Canvas canvas, PathInfo pathInfo, Paint paint, float dx, float dy) {
        drawTriangle(canvas, pathInfo, paint, dx, dy);
    }

    @Override
    protected void drawEditPathInfoInner(Canvas canvas, GeometryEditPathInfo editPathInfo, Paint paint) {
        // 画图形
        drawTriangle(canvas, editPathInfo, paint, 0, 0);
    }


    @Override
    protected void onDrawInner(Canvas canvas, PathInfo tempPathInfo, Paint geometryPaint, float sx, float sy, float ex, float ey) {
        // 画图形
        drawTriangle(canvas, geometryPaint, sx, sy, ex, ey);
    }

    @Override
    protected void reDrawDeletePathInner(PathInfo fullPathInfo, Paint paint, RectF deleteReDrawRect) {
        reDrawDeletePath(getTrianglePath(fullPathInfo, 0, 0), paint, deleteReDrawRect);
    }

    @Override
    protected void deletePathInfoInner(PathInfo deletePathInfo, Paint deletePaint) {
        deletePath(getTrianglePath(deletePathInfo, 0, 0), deletePaint);
    }

    @Override
    protected void fillPathInner(Path checkPath, PathInfo checkPathInfo) {
        // Appends the corners to the caller's path instead of a fresh one, so the caller decides
        // which path the check runs on.
        getLineToPath(checkPath, checkPathInfo, 0, 0);
    }

    @Override
    protected boolean doDeleteInner(PathInfo pathInfo, float x0, float x1, float y0, float y1, float eraserSize) {
        return checkDeleteDefault(pathInfo, x0, x1, y0, y1, eraserSize);
    }

}
