/*
 * Draws and edits an oval by keeping its bounding box in a PathInfo's left, top, right and bottom,
 * with four control points at the midpoints of the box edges. recordGeometryOval builds those
 * points, and drag edits move one point along its own axis, refresh the range and then re-place
 * all four points. Drawing builds the oval from the bounds, or, when a GeometryEditPathInfo has
 * both a matrix and source bounds, transforms an oval around those bounds and moves it to the
 * centre of the points. Each method brackets its body with AppMethodBeat.i and .o using one id,
 * and every early return calls .o first.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.HandWritingCanvas;
import com.pelnotor.xh_handwriting.inner.GeometryEditPathInfo;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.math.MathArithmetic;

import java.util.ArrayList;
import java.util.List;

/**
 * 椭圆形
 */
public class HWOvalDrawable extends HWAbsBaseEditDrawable{
    private static final String TAG = "HWOvalDrawable";
    public HWOvalDrawable(DrawType drawType, HWDrawableConfig config) {
        super(drawType, config);
    }

    /**
     * 通过left、top、right、bottom记录图形编辑信息
     * @param editPathInfo 当前编辑path信息
     * @param left 编辑图形编辑左上角X轴坐标
     * @param top 编辑图形编辑左上角Y轴坐标
     * @param right 编辑图形编辑右下角X轴坐标
     * @param bottom 编辑图形编辑右下角Y轴坐标
     */
    protected void recordGeometryOval(PathInfo editPathInfo, float left, float top, float right, float bottom) {
        AppMethodBeat.i(52179);
        List<PointInfo> pointsList = new ArrayList<>(4);
        // Centre coordinates are cut to whole numbers by the int cast, so left 0, right 5 gives a
        // centre of 2.0, not 2.5. With left 10, top 20, right 110, bottom 80 the centre is (60,
        // 50).
        float centerX = (float) (int) ((right + left) / 2.0f);
        float centerY = (float) (int) ((bottom + top) / 2.0f);
        // Index order is fixed and the drag and delete code relies on it: 0 is top middle, 1 is
        // right middle, 2 is bottom middle and 3 is left middle. The example gives (60,20),
        // (110,50), (60,80) and (10,50).
        pointsList.add(obtainGeometryPoint(centerX, top, 0));
        pointsList.add(obtainGeometryPoint(right, centerY, 1));
        pointsList.add(obtainGeometryPoint(centerX, bottom, 2));
        pointsList.add(obtainGeometryPoint(left, centerY, 3));
        // The old point list is replaced by a new one rather than updated in place.
        editPathInfo.pointsList = pointsList;
        editPathInfo.left = left;
        editPathInfo.top = top;
        editPathInfo.right = right;
        editPathInfo.bottom = bottom;
        AppMethodBeat.o(52179);
    }

    @Override
    protected void recordGeometryPathInfoInner(GeometryEditPathInfo editPathInfo, float left, float top, float right, float bottom) {
        AppMethodBeat.i(52182);
        // Stores the bounds and the four control points through the shared recordGeometryOval.
        recordGeometryOval(editPathInfo, left, top, right, bottom);
        AppMethodBeat.o(52182);
    }

    /**
     * 判断椭圆拖拽编辑点是否不可移动
     * （控制点摆放位置看 {@link HWOvalDrawable#recordGeometryPathInfoInner(GeometryEditPathInfo, float, float, float, float)} recordGeometryOval方法添加PointInfo的顺序)
     */
    protected boolean isOvalDragViewCanNotMove(GeometryEditPathInfo editPathInfo, PointInfo dragPointInfo, float moveX, float moveY) {
        AppMethodBeat.i(52187);
        //获取当前拖拽点对面的控制点
        PointInfo checkDragPoint = getOffsetPoint(editPathInfo, dragPointInfo, 2);
        // If no point is found at offset 2 from the dragged one, the result is true, so the drag
        // is refused.
        if (checkDragPoint == null) {
            AppMethodBeat.o(52187);
            return true;
        }
        // Tests the position the dragged point would reach, not the one it has now.
        float dragPointX = dragPointInfo.x + moveX;
        float dragPointY = dragPointInfo.y + moveY;
        int dragIndex = dragPointInfo.index;
        boolean canNodMove = true;
        // Indices 1 and 3 are the right and left points, so the x gap is checked. Indices 0 and 2
        // are top and bottom, so the y gap is checked.
        if (dragIndex != 0 && dragIndex != 2) {
            //左右顶点只能在x轴方向上移动
            canNodMove = Math.abs(checkDragPoint.x - dragPointX) < HWGlobalConfig.sDragPointDiameter2;
        } else {
            //上下顶点只能在y轴方向上移动
            canNodMove = Math.abs(checkDragPoint.y - dragPointY) < HWGlobalConfig.sDragPointDiameter2;
        }
        AppMethodBeat.o(52187);
        // True means the move would bring the dragged point closer than sDragPointDiameter2 to the
        // point it is checked against, so the caller rejects it.
        return canNodMove;
    }

    /**
     * 根据left、top、right、bottom更新四个控制点的位置
     */
    private void updateOvalPoints(GeometryEditPathInfo editPathInfo) {
        AppMethodBeat.i(52192);
        // Index 0 is set to the top middle, 1 to the right middle, 2 to the bottom middle and 3 to
        // the left middle. This is the same order recordGeometryOval uses, whatever the local
        // names say.
        PointInfo lp = getPoint(editPathInfo, 0);
        PointInfo tp = getPoint(editPathInfo, 1);
        PointInfo rp = getPoint(editPathInfo, 2);
        PointInfo bp = getPoint(editPathInfo, 3);
        float left = editPathInfo.left;
        float top = editPathInfo.top;
        float right = editPathInfo.right;
        float bottom = editPathInfo.bottom;
        // Unlike recordGeometryOval, this centre keeps its fraction. Bounds 0 to 5 give 2.5 here.
        float x = (right + left) / 2.0f;
        float y = (bottom + top) / 2.0f;
        lp.update(x, top);
        tp.update(right, y);
        rp.update(x, bottom);
        bp.update(left, y);
        AppMethodBeat.o(52192);
    }

    private boolean updateEditOval(GeometryEditPathInfo editPathInfo, PointInfo point, float moveX, float moveY) {
        AppMethodBeat.i(52203);
        int pointIndex = point.index;
        // The top and bottom points lose their x motion. A drag that is purely sideways on them
        // changes nothing and returns false.
        if (pointIndex == 0 || pointIndex == 2) {
            //上下点仅仅能上下移动，orientation为垂直方向
            moveX = 0f;
            if (moveY == 0f) {
                AppMethodBeat.o(52203);
                return false;
            }
        }
        // The right and left points lose their y motion in the same way.
        if (pointIndex == 1 || pointIndex == 3) {
            //左右点仅仅能左右移动，orientation为水平方向
            moveY = 0f;
            if (moveX == 0f) {
                AppMethodBeat.o(52203);
                return false;
            }
        }

        // The bound check runs on the already clamped move, so it only sees motion along the
        // allowed axis.
        if (isOvalDragViewCanNotMove(editPathInfo, point, moveX, moveY)) {
            AppMethodBeat.o(52203);
            return false;
        }
        updatePointInfo(point, moveX, moveY);
        // Runs before updateOvalPoints, which reads editPathInfo's left, top, right and bottom to
        // re-place all four points. Dragging the right point therefore also moves the top and
        // bottom points to the new horizontal centre.
        updateEditPathInfoRange(editPathInfo);
        updateOvalPoints(editPathInfo);
        // Runs only after a change is applied. Rejected drags return earlier and keep the rotation
        // base as it was.
        editPathInfo.resetRotateBaseState();
        AppMethodBeat.o(52203);
        return true;
    }

    @Override
    protected boolean updateEditDragPointInner(GeometryEditPathInfo editPathInfo, PointInfo point, float moveX, float moveY, boolean success) {
        AppMethodBeat.i(52205);
        boolean isOk = updateEditOval(editPathInfo, point, moveX, moveY);
        AppMethodBeat.o(52205);
        return isOk;
    }

    @Override
    protected boolean isGeometryEditInvalidInner(float left, float top, float right, float bottom) {
        AppMethodBeat.i(52207);
        // Math.abs makes the test hold even when the bounds are reversed. A box counts as invalid
        // when either side is shorter than sDragPointDiameter2.
        boolean isInvalid = Math.abs(right - left) < HWGlobalConfig.sDragPointDiameter2 || Math.abs(bottom - top) < HWGlobalConfig.sDragPointDiameter2;
        AppMethodBeat.o(52207);
        return isInvalid;
    }

    @Override
    protected boolean scaleEditPathInfoInner(GeometryEditPathInfo editPathInfo) {
        AppMethodBeat.i(52208);
        boolean isSuccess = updateScaleEditPathInfo(editPathInfo);
        // The rotation base is reset only when the scale actually changed the path info.
        if (isSuccess) {
            editPathInfo.resetRotateBaseState();
        }
        AppMethodBeat.o(52208);
        return isSuccess;
    }

    protected Path getOvalPath(PathInfo pathInfo, float x, float y) {
        AppMethodBeat.i(52212);
        // Starts from the path given by initGeometryPath and adds the oval to it.
        Path path = getOvalPath(initGeometryPath(), pathInfo, x, y);
        AppMethodBeat.o(52212);
        return path;
    }

    protected Path getOvalPath(Path path, PathInfo pathInfo, float x, float y) {
        AppMethodBeat.i(52216);
        // Shifts the stored bounds by (x, y). Calls with 0, 0 produce the oval exactly at its
        // stored box.
        final float left = pathInfo.left + x;
        final float top = pathInfo.top + y;
        final float right = pathInfo.right + x;
        final float bottom = pathInfo.bottom + y;
        // Appends to the given path rather than replacing it, so fillPathInner can build into a
        // caller's path.
        path.addOval(new RectF(left, top, right, bottom), Path.Direction.CW);
        AppMethodBeat.o(52216);
        return path;
    }

    protected void drawOval(Canvas canvas, Paint paint, float left, float top, float right, float bottom) {
        AppMethodBeat.i(52219);
        Path path = initGeometryPath();
        path.addOval(new RectF(left, top, right, bottom), Path.Direction.CW);
        drawPath(canvas, paint, path);
        AppMethodBeat.o(52219);
    }

    protected void drawOval(Canvas canvas, PathInfo pathInfo, Paint paint, float x, float y) {
        AppMethodBeat.i(52222);
        Path path = getOvalPath(pathInfo, x, y);
        drawPath(canvas, paint, path);
        AppMethodBeat.o(52222);
    }

    @Override
    protected void drawPathInfoInner(Canvas canvas, PathInfo pathInfo, Paint paint, float x, float y) {
        AppMethodBeat.i(52233);
        if (pathInfo instanceof GeometryEditPathInfo) {
            GeometryEditPathInfo editPathInfo = (GeometryEditPathInfo) pathInfo;
            //是否有旋转信息
            if (editPathInfo.getMatrix() != null && editPathInfo.getSrcBounds() != null) {
                Log.d(TAG, "drawPathInfoInner: 检测到旋转，matrix=" + editPathInfo.getMatrix());

                //使用 srcBounds 作为基准矩形来还原椭圆
                RectF srcBounds = editPathInfo.getSrcBounds();
                // Builds the oval from a copy of srcBounds, the box before any transform.
                RectF srcRect = new RectF(
                    srcBounds.left, srcBounds.top,
                    srcBounds.right, srcBounds.bottom
                );

                // 在原始坐标系创建椭圆
                Path srcPath = initGeometryPath();
                srcPath.addOval(srcRect, Path.Direction.CW);

                // 应用 matrix 变换得到最终路径
                Matrix matrix = new Matrix(editPathInfo.getMatrix());
                // The matrix is a copy, so neither this translation nor the later one changes the
                // matrix stored in editPathInfo.
                matrix.postTranslate(x, y);

                // 应用平移：从 srcBounds 中心到视图坐标（pointsList 中心）
                List<PointInfo> pointsList = editPathInfo.pointsList;
                // Both translations are post-concatenated after the stored matrix. The centre
                // shift uses the box around every point in pointsList, so it is applied only when
                // the list has at least four entries.
                if (pointsList != null && pointsList.size() >= 4) {
                    float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
                    float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
                    for (PointInfo p : pointsList) {
                        minX = Math.min(minX, p.x);
                        maxX = Math.max(maxX, p.x);
                        minY = Math.min(minY, p.y);
                        maxY = Math.max(maxY, p.y);
                    }
                    float viewCenterX = (minX + maxX) / 2f;
                    float viewCenterY = (minY + maxY) / 2f;
                    float srcCenterX = srcBounds.centerX();
                    float srcCenterY = srcBounds.centerY();
                    // Example: source centre (50, 50) and point box centre (80, 60) add a shift of
                    // (30, 10) on top of (x, y).
                    matrix.postTranslate(viewCenterX - srcCenterX, viewCenterY - srcCenterY);
                }
                Path rotatedPath = new Path();
                srcPath.transform(matrix, rotatedPath);

                // With no canvas, the HandWritingCanvas from mConfig is used. If that is also
                // null, nothing is drawn.
                if (canvas != null) {
                    drawPath(canvas, paint, rotatedPath);
                } else {
                    HandWritingCanvas handWritingCanvas = mConfig.getHandWritingCanvas();
                    if (handWritingCanvas != null) {
                        handWritingCanvas.drawPath(rotatedPath, paint);
                    }
                }
                Log.d(TAG, "drawPathInfoInner: 基于 srcBounds + matrix + 平移绘制椭圆");
                AppMethodBeat.o(52233);
                return;
            }
            Log.d(TAG, "drawPathInfoInner: 没有旋转信息，matrix=" + editPathInfo.getMatrix() +
                ", srcBounds=" + editPathInfo.getSrcBounds());
        } else {
            Log.d(TAG, "drawPathInfoInner: pathInfo不是GeometryEditPathInfo类型");
        }
        // Reached for any PathInfo that is not a GeometryEditPathInfo, or when the matrix or
        // srcBounds is null. It draws the unrotated oval offset by (x, y).
        drawOval(canvas, pathInfo, paint, x, y);
        AppMethodBeat.o(52233);
    }

    @Override
    protected void drawEditPathInfoInner(Canvas canvas, GeometryEditPathInfo editPathInfo, Paint paint) {
        AppMethodBeat.i(52239);
        // Uses the same rotation path as drawPathInfoInner, but with no extra (x, y) offset and no
        // fallback when the canvas is null.
        if (editPathInfo.getMatrix() != null && editPathInfo.getSrcBounds() != null) {
            Log.d(TAG, "drawEditPathInfoInner: 检测到旋转，使用 Path 变换");

            // 使用 srcBounds 作为基准矩形来还原椭圆
            RectF srcBounds = editPathInfo.getSrcBounds();
            RectF srcRect = new RectF(
                srcBounds.left, srcBounds.top,
                srcBounds.right, srcBounds.bottom
            );

            // 在原始坐标系创建椭圆
            Path srcPath = initGeometryPath();
            srcPath.addOval(srcRect, Path.Direction.CW);

            // 应用 matrix 变换得到最终路径
            Matrix matrix = new Matrix(editPathInfo.getMatrix());

            // 应用平移：从 srcBounds 中心到视图坐标（pointsList 中心）
            List<PointInfo> pointsList = editPathInfo.pointsList;
            // Moves the transformed oval from the centre of the source bounds to the centre of the
            // points' bounding box.
            if (pointsList != null && pointsList.size() >= 4) {
                float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
                float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
                for (PointInfo p : pointsList) {
                    minX = Math.min(minX, p.x);
                    maxX = Math.max(maxX, p.x);
                    minY = Math.min(minY, p.y);
                    maxY = Math.max(maxY, p.y);
                }
                float viewCenterX = (minX + maxX) / 2f;
                float viewCenterY = (minY + maxY) / 2f;
                float srcCenterX = srcBounds.centerX();
                float srcCenterY = srcBounds.centerY();
                matrix.postTranslate(viewCenterX - srcCenterX, viewCenterY - srcCenterY);
            }
            Path rotatedPath = new Path();
            srcPath.transform(matrix, rotatedPath);

            drawPath(canvas, paint, rotatedPath);
            Log.d(TAG, "drawEditPathInfoInner: 基于 srcBounds + matrix + 平移绘制椭圆");
        } else {
            Log.d(TAG, "drawEditPathInfoInner: 没有旋转信息，直接绘制");
            // Draws the stored box with zero offset.
            drawOval(canvas, editPathInfo, paint, 0f, 0f);
        }
        AppMethodBeat.o(52239);
    }

    @Override
    protected void onDrawInner(Canvas canvas, PathInfo pathInfo, Paint paint, float left, float top, float right, float bottom) {
        AppMethodBeat.i(52242);
        // Draws straight from the given bounds.
        drawOval(canvas, paint, left, top, right, bottom);
        AppMethodBeat.o(52242);
    }

    @Override
    protected void reDrawDeletePathInner(PathInfo pathInfo, Paint paint, RectF rect) {
        AppMethodBeat.i(52248);
        // Builds the unrotated oval from the stored bounds at zero offset.
        Path path = getOvalPath(pathInfo, 0, 0);
        reDrawDeletePath(path, paint, rect);
        AppMethodBeat.o(52248);
    }

    @Override
    protected void deletePathInfoInner(PathInfo pathInfo, Paint paint) {
        AppMethodBeat.i(52251);
        // Uses the same unrotated oval at zero offset as the redraw path.
        Path path = getOvalPath(pathInfo, 0, 0);
        deletePath(path, paint);
        AppMethodBeat.o(52251);
    }

    @Override
    protected void fillPathInner(Path path, PathInfo pathInfo) {
        AppMethodBeat.i(52255);
        // Appends the oval to the caller's path. The return value is not needed, because the given
        // path is modified.
        getOvalPath(path, pathInfo, 0, 0);
        AppMethodBeat.o(52255);
    }

    @Override
    protected boolean doDeleteInner(PathInfo pathInfo, float sx, float sy, float ex, float ey, float radius) {
        AppMethodBeat.i(52259);
        // Uses the index order from recordGeometryOval: 0 is top, 1 is right and 2 is bottom.
        PointInfo pt = getPoint(pathInfo, 0);
        PointInfo rp = getPoint(pathInfo, 1);
        PointInfo bp = getPoint(pathInfo, 2);
        // The centre is the midpoint of the top and bottom points. The horizontal radius is the
        // distance from the right point to that centre, and the vertical radius is the distance
        // from the top point. For (60,20), (110,50) and (60,80) the centre is (60,50), xR is 50
        // and yR is 30.
        float x1 = (pt.x + bp.x) / 2;
        float y1 = (pt.y + bp.y) / 2;
        double xR = MathArithmetic.lineSpace(rp.x, rp.y, x1, y1);
        double yR = MathArithmetic.lineSpace(pt.x, pt.y, x1, y1);
        // Only the end point (ex, ey) and the radius are tested against this oval.
        boolean isDelete = MathArithmetic.checkOvalDelete(x1, y1, (float) xR, (float) yR, ex, ey, radius);
        AppMethodBeat.o(52259);
        return isDelete;
    }
}
