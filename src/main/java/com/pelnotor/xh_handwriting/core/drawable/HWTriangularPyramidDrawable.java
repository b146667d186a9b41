/*
 * Draws and edits a triangular pyramid: a base triangle with a at the top middle, c at the bottom
 * left and b at the bottom right, plus a fourth vertex d that starts at the point
 * Utils.getTriangleCenterXY returns for them. Points are stored as a, c, b, d at indices 0 to 3,
 * and draws, erase redraws, deletes and hit fills read them back through
 * fillTriangularPyramidPath. That method splits the edges into a solid outline and gray dashed
 * hidden edges, depending on where d lies. Handle drags clamp each vertex to keep the shape's
 * orientation, and the eraser tests all six edges.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.inner.GeometryEditPathInfo;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.math.MathArithmetic;
import com.pelnotor.xh_handwriting.utils.PaintUtils;
import com.pelnotor.xh_handwriting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HWTriangularPyramidDrawable extends HWAbsBaseEditDrawable {
    /**
     * One static paint serves every instance for the dashed hidden edges.
     */
    private static Paint sDashPaint = PaintUtils.getNewEdgePaint(Color.GRAY);
    /**
     * Per-instance buffer for the dashed edges, passed through initPath before each build so that
     * drawing reuses it.
     */
    private Path mDashPath;

    public HWTriangularPyramidDrawable(DrawType drawType, HWDrawableConfig config) {
        super(drawType, config);
        mDashPath = new Path();
    }

    @Override
    protected void recordGeometryPathInfoInner(GeometryEditPathInfo editPathInfo, float sx, float sy, float ex, float ey) {
        // The raw drag coordinates are used without min/max ordering; sx=0, sy=0, ex=100, ey=90
        // gives a=(50,0), c=(0,90) and b=(100,90).
        float aX = (sx + ex) / 2;
        float aY = sy;

        float cX = sx;
        float cY = ey;

        float bX = ex;
        float bY = ey;

        float dX, dY;
        float[] f = Utils.getTriangleCenterXY(aX, aY, cX, cY, bX, bY);
        // With no center, nothing is recorded and editPathInfo keeps whatever points it already
        // had.
        if (f == null) {
            return;
        }
        dX = f[0];
        dY = f[1];

        List<PointInfo> pointInfoList = new ArrayList<>(4);
        //第一个点
        PointInfo firstPoint = obtainGeometryPoint(aX, aY, 0);
        pointInfoList.add(firstPoint);
        //第二个点
        PointInfo secondPoint = obtainGeometryPoint(cX, cY, 1);
        pointInfoList.add(secondPoint);
        // 第三个点
        PointInfo thirdPoint = obtainGeometryPoint(bX, bY, 2);
        pointInfoList.add(thirdPoint);
        // 第四个点
        PointInfo fourthPoint = obtainGeometryPoint(dX, dY, 3);
        pointInfoList.add(fourthPoint);

        editPathInfo.pointsList = pointInfoList;
        editPathInfo.left = sx;
        editPathInfo.top = sy;
        editPathInfo.right = ex;
        editPathInfo.bottom = ey;
    }

    @Override
    protected void drawPathInfoInner(Canvas canvas, PathInfo pathInfo, Paint paint, float dx, float dy) {
        drawTriangularPyramid(canvas, pathInfo, paint, dx, dy);
    }

    @Override
    protected void onDrawInner(Canvas canvas, PathInfo tempPathInfo, Paint geometryPaint, float sx, float sy, float ex, float ey) {
        // The preview orders the drag corners, so the apex lands on the top edge whichever way the
        // user drags.
        float left = Math.min(sx, ex),
                right = Math.max(sx, ex),
                top = Math.min(sy, ey),
                bottom = Math.max(sy, ey);

        float aX = (left + right) / 2;
        float aY = top;

        float cX = left;
        float cY = bottom;

        float bX = right;
        float bY = bottom;

        float dX, dY;
        float[] f = Utils.getTriangleCenterXY(aX, aY, cX, cY, bX, bY);
        if (f == null) {
            return;
        }
        dX = f[0];
        dY = f[1];

        Path path = initGeometryPath();
        path.moveTo(aX, aY);
        path.lineTo(cX, cY);
        path.lineTo(bX, bY);
        path.lineTo(aX, aY);

        drawPath(canvas, geometryPaint, path);

        // The preview dashes the three spokes to d, the same edges the inside-d branch of
        // fillTriangularPyramidPath produces.
        Path dashPath = initPath(mDashPath);
        dashPath.moveTo(aX, aY);
        dashPath.lineTo(dX, dY);
        dashPath.lineTo(cX, cY);

        dashPath.moveTo(dX, dY);
        dashPath.lineTo(bX, bY);

        drawPath(canvas, sDashPaint, dashPath);
    }

    @Override
    protected void reDrawDeletePathInner(PathInfo fullPathInfo, Paint paint, RectF deleteReDrawRect) {
        Path path = initGeometryPath();
        // The solid and dashed parts are built into separate paths so each can be redrawn or
        // deleted with its own paint.
        Path dashPath = initPath(mDashPath);

        fillTriangularPyramidPath(path, dashPath, fullPathInfo, 0, 0);

        reDrawDeletePath(path, paint, deleteReDrawRect);
        reDrawDeletePath(dashPath, sDashPaint, deleteReDrawRect);
    }

    @Override
    protected void deletePathInfoInner(PathInfo deletePathInfo, Paint deletePaint) {
        Path checkPath = initGeometryPath();
        Path dashPath = initPath(mDashPath);
        fillTriangularPyramidPath(checkPath, dashPath, deletePathInfo, 0, 0);

        deletePath(checkPath, deletePaint);
        deletePath(dashPath, sDashPaint);
    }

    @Override
    protected void fillPathInner(Path checkPath, PathInfo checkPathInfo) {
        // Passing the same path twice merges the solid and dashed edges into one shape for
        // checking.
        fillTriangularPyramidPath(checkPath, checkPath, checkPathInfo, 0, 0);
    }

    @Override
    protected void drawEditPathInfoInner(Canvas canvas, GeometryEditPathInfo editPathInfo, Paint paint) {
        drawTriangularPyramid(canvas, editPathInfo, paint, 0, 0);
    }

    private void drawTriangularPyramid(Canvas canvas, PathInfo pathInfo, Paint paint, float dx, float dy) {
        Path path = initGeometryPath();
        Path dashPath = initPath(mDashPath);
        fillTriangularPyramidPath(path, dashPath, pathInfo, dx, dy);

        drawPath(canvas, paint, path);
        drawPath(canvas, sDashPaint, dashPath);
    }

    private void fillTriangularPyramidPath(Path path, Path dashPath, PathInfo pathInfo, float dx, float dy) {
        // Leaves both paths untouched when isPointsInvalidate rejects the list for four points, so
        // the callers draw nothing.
        if (isPointsInvalidate(pathInfo, 4)) {
            return;
        }
        PointInfo aPoint = getPoint(pathInfo, 0);
        PointInfo cPoint = getPoint(pathInfo, 1);
        PointInfo bPoint = getPoint(pathInfo, 2);
        PointInfo dPoint = getPoint(pathInfo, 3);

        // dx and dy shift all four vertices together when the shape is drawn displaced.
        fillTriangularPyramidPath(path, dashPath, aPoint.x + dx, aPoint.y + dy, cPoint.x + dx, cPoint.y + dy, bPoint.x + dx, bPoint.y + dy, dPoint.x + dx, dPoint.y + dy);
    }

    private void fillTriangularPyramidPath(Path path, Path dashPath, float aX, float aY, float cX, float cY, float bX, float bY, float dX, float dY) {
        path.moveTo(aX, aY);
        path.lineTo(cX, cY);
        path.lineTo(bX, bY);
        path.lineTo(aX, aY);

        // 判断点d是否在三角形abc内
        boolean isInnerTriangular = Utils.isPointInTriangle(aX, aY, cX, cY, bX, bY, dX, dY);

        if (isInnerTriangular) {
            // d在三角形内部，虚线连接a-d-c a-d b-d (da,ad两条重合)
            dashPath.moveTo(aX, aY);
            dashPath.lineTo(dX, dY);
            dashPath.lineTo(cX, cY);

            dashPath.moveTo(dX, dY);
            dashPath.lineTo(bX, bY);
        } else {
            // 判断点d是否在c-a连线的左侧
            boolean isLineChanged = Utils.isPointAtLineLeft(cX, cY, aX, aY, dX, dY);
            if (isLineChanged) {
                path.moveTo(cX, cY);
                path.lineTo(dX, dY);
                path.lineTo(aX, aY);

                dashPath.moveTo(dX, dY);
                dashPath.lineTo(bX, bY);
            } else {
                path.moveTo(bX, bY);
                path.lineTo(dX, dY);
                path.lineTo(aX, aY);

                dashPath.moveTo(dX, dY);
                dashPath.lineTo(cX, cY);
            }
        }
    }

    @Override
    protected boolean isGeometryEditInvalidInner(float x0, float y0, float x1, float y1) {
        float width = Math.abs(x1 - x0);
        float height = Math.abs(y1 - y0);
        // The minimum width and height here use sDragPointDiameter2 rather than
        // sDragPointDiameter.
        return width < HWGlobalConfig.sDragPointDiameter2 || height < HWGlobalConfig.sDragPointDiameter2;
    }

    @Override
    protected boolean scaleEditPathInfoInner(GeometryEditPathInfo editPathInfo) {
        return updateScaleEditPathInfo(editPathInfo);
    }

    @Override
    protected boolean updateEditDragPointInner(GeometryEditPathInfo editPathInfo, PointInfo updatePoint, float diff_x, float diff_y, boolean syncOther) {
        // 更新点坐标
        updatePointInfo(updatePoint, diff_x, diff_y);

        // Indices follow the stored order, so index 1 is c and index 2 is b.
        PointInfo aPoint = getPoint(editPathInfo, 0);
        PointInfo cPoint = getPoint(editPathInfo, 1);
        PointInfo bPoint = getPoint(editPathInfo, 2);
        PointInfo dPoint = getPoint(editPathInfo, 3);

        float limit_val;
        float top, bottom, left;
        float a; //一元一次方程的a
        float a2;
        switch (updatePoint.index) {
            // Apex a is held at least one handle diameter above the highest of c, b and d (the
            // smallest y). With c.y=b.y=90, d.y=60 and a diameter of 20, the limit is 40, so a
            // dragged to y=50 is pushed back to 40.
            case 0:
                bottom = Math.min(cPoint.y, Math.min(bPoint.y, dPoint.y)); //d点可能在b点上方，也可能下方。区别在于d点是否在三角形abc内

                limit_val = bottom - HWGlobalConfig.sDragPointDiameter;
                if (updatePoint.y > limit_val) {
                    updatePoint.y = limit_val;
                }
                break;
            // Base corner c: a and a2 are the fractions of the vertical spans d→b and a→b at c's
            // new height, used to place those edges at that height. c's x stays one diameter left
            // of the leftmost of those points and b, and its y stays one diameter below the lower
            // of a and d.
            case 1:
                top = Math.max(aPoint.y, dPoint.y);

                a = Math.abs(dPoint.y - updatePoint.y) / Math.abs(dPoint.y - bPoint.y);
                a2 = Math.abs(aPoint.y - updatePoint.y) / Math.abs(aPoint.y - bPoint.y);
                // d-b线段和a-b线段在该高度上最靠左的点
                limit_val = Math.min(Math.min(Bezier.getLineValue(dPoint.x, bPoint.x, a),
                        Bezier.getLineValue(aPoint.x, bPoint.x, a2)), bPoint.x) - HWGlobalConfig.sDragPointDiameter;
                if (updatePoint.x > limit_val) {
                    updatePoint.x = limit_val;
                }

                limit_val = top + HWGlobalConfig.sDragPointDiameter;
                if (updatePoint.y < limit_val) {
                    updatePoint.y = limit_val;
                }
                break;
            // Mirror of case 1 for b: its x stays one diameter right of the rightmost of the d-c
            // edge, the a-c edge and c, and its y stays below a and d.
            case 2:
                top = Math.max(aPoint.y, dPoint.y);

                a = Math.abs(dPoint.y - updatePoint.y) / Math.abs(dPoint.y - cPoint.y);
                a2 = Math.abs(aPoint.y - updatePoint.y) / Math.abs(aPoint.y - cPoint.y);
                // d-c线段和a-c线段在该高度上最靠右的点
                limit_val = Math.max(Math.max(Bezier.getLineValue(dPoint.x, cPoint.x, a),
                        Bezier.getLineValue(aPoint.x, cPoint.x, a2)), cPoint.x) + HWGlobalConfig.sDragPointDiameter;
                if (updatePoint.x < limit_val) {
                    updatePoint.x = limit_val;
                }

                limit_val = top + HWGlobalConfig.sDragPointDiameter;
                if (updatePoint.y < limit_val) {
                    updatePoint.y = limit_val;
                }
                break;
            // Vertex d may move freely sideways, but its y stays between one diameter below a and
            // one diameter above the higher base corner. With a.y=0, c.y=b.y=90 and a diameter of
            // 20, d.y is held within 20 to 70.
            case 3:
                top = aPoint.y + HWGlobalConfig.sDragPointDiameter;
                bottom = Math.min(cPoint.y, bPoint.y) - HWGlobalConfig.sDragPointDiameter;

                if (updatePoint.y < top) {
                    updatePoint.y = top;
                }
                if (updatePoint.y > bottom) {
                    updatePoint.y = bottom;
                }
                break;
            // An unknown index returns false and skips the range refresh, while the offset applied
            // above remains.
            default:
                return false;
        }

        // The bounds are refreshed only after clamping, so they reflect the final vertex
        // positions.
        updateEditPathInfoRange(editPathInfo);
        return true;
    }

    @Override
    protected boolean doDeleteInner(PathInfo pathInfo, float x0, float x1, float y0, float y1, float eraserSize) {
        return checkDeleteTriangularPyramid(pathInfo, x0, x1, y0, y1, eraserSize);
    }

    /**
     * The eraser hits the shape when MathArithmetic.checkDelete hits any of the six edges, three
     * on the base and three from d; the || chain stops at the first hit.
     */
    private boolean checkDeleteTriangularPyramid(PathInfo pathInfo, float x0, float x1, float y0, float y1, float eraserSize) {
        if (isPointsInvalidate(pathInfo, 4)) {
            return false;
        }
        PointInfo aPoint = getPoint(pathInfo, 0);
        PointInfo cPoint = getPoint(pathInfo, 1);
        PointInfo bPoint = getPoint(pathInfo, 2);
        PointInfo dPoint = getPoint(pathInfo, 3);

        return MathArithmetic.checkDelete(aPoint, cPoint, x0, x1, y0, y1, eraserSize)
                || MathArithmetic.checkDelete(cPoint, bPoint, x0, x1, y0, y1, eraserSize)
                || MathArithmetic.checkDelete(bPoint, aPoint, x0, x1, y0, y1, eraserSize)
                || MathArithmetic.checkDelete(dPoint, aPoint, x0, x1, y0, y1, eraserSize)
                || MathArithmetic.checkDelete(dPoint, cPoint, x0, x1, y0, y1, eraserSize)
                || MathArithmetic.checkDelete(dPoint, bPoint, x0, x1, y0, y1, eraserSize);
    }
}
