/*
 * Draws an editable four-sided pyramid: an apex A and base corners B, C (front) and D, E (back),
 * built from the rectangle of a drag gesture. Each draw, erase and delete call rebuilds two paths
 * from the five stored points. Visible edges go into a solid path drawn with the caller's paint,
 * and hidden edges go into mDashPath, drawn with the gray sDashPaint that all instances share.
 * Which edges count as hidden depends on whether D and E fall inside triangle ABC or to one side
 * of line BA. Dragging a corner clamps it against the other four so the points keep their relative
 * order.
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

/**
 * 四棱锥
 *
 */
public class HWRectangularPyramidDrawable extends HWAbsBaseEditDrawable {
    /**
     * 默认偏移比例
     */
    private static float sDefOffsetPercent = 0.25f;

    /**
     * 四棱锥虚线路径
     */
    private Path mDashPath;
    /**
     * 虚线画笔
     */
    private static Paint sDashPaint;

    static {
        // One gray edge paint in a static field, shared by every instance for hidden edges.
        sDashPaint = PaintUtils.getNewEdgePaint(Color.GRAY);
    }

    public HWRectangularPyramidDrawable(DrawType type, HWDrawableConfig config) {
        super(type, config);
        // Allocated once per instance; every drawing method passes it through initPath before
        // adding segments to it.
        mDashPath = new Path();
    }

    @Override
    protected void recordGeometryPathInfoInner(GeometryEditPathInfo editPathInfo, float startX, float startY, float endX, float endY) {
        // A 顶点，B 左下，C 右下，D 右后，E 左后
        float offset = sDefOffsetPercent * (endX - startX);
        // Worked example for start (0,0) and end (100,80): offset is 25 and offsetY is 80 -
        // 0.25*80 = 60. The points are then A(50,0), B(0,80), C(75,80), D(100,60) and E(25,60).
        // Bounds are stored exactly as given, without min/max sorting.
        float offsetY = endY - sDefOffsetPercent * (endY - startY);
        ArrayList<PointInfo> list = new ArrayList<>(5);
        // Insertion order fixes indices 0..4 as A..E; the fill, drag-clamp and erase code all read
        // the corners back by these indices.
        list.add(obtainGeometryPoint((startX + endX) / 2, startY, 0));
        list.add(obtainGeometryPoint(startX, endY, 1));
        list.add(obtainGeometryPoint(endX - offset, endY, 2));
        list.add(obtainGeometryPoint(endX, offsetY, 3));
        list.add(obtainGeometryPoint(startX + offset, offsetY, 4));
        editPathInfo.pointsList = list;
        editPathInfo.left = startX;
        editPathInfo.top = startY;
        editPathInfo.right = endX;
        editPathInfo.bottom = endY;
    }

    @Override
    protected void drawEditPathInfoInner(Canvas canvas, GeometryEditPathInfo editPathInfo, Paint paint) {
        // The edit overlay draws at the stored coordinates, with no offset.
        drawRectangularPyramid(canvas, editPathInfo, paint, 0, 0);
    }

    @Override
    protected void drawPathInfoInner(Canvas canvas, PathInfo drawPathInfo, Paint paint, float offsetX, float offsetY) {
        drawRectangularPyramid(canvas, drawPathInfo, paint, offsetX, offsetY);
    }

    /**
     * 画四棱锥
     */
    private void drawRectangularPyramid(Canvas canvas, PathInfo pathInfo, Paint paint, float offsetX, float offsetY) {
        Path path = initGeometryPath();
        Path dashPath = initPath(mDashPath);
        // Both paths are filled before anything is drawn, so the solid and dashed outlines always
        // come from the same point set.
        fillRectangularPyramidPath(path, dashPath, pathInfo, offsetX, offsetY);
        drawPath(canvas, paint, path);
        drawPath(canvas, sDashPaint, dashPath);
    }

    private void fillRectangularPyramidPath(Path path, Path dashPath, PathInfo pathInfo, float offsetX, float offsetY) {
        // If isPointsInvalidate rejects the list for five points, both paths stay as initPath left
        // them and nothing extra is drawn.
        if (isPointsInvalidate(pathInfo, 5)) {
            return;
        }
        PointInfo pointA = getPoint(pathInfo, 0);
        PointInfo pointB = getPoint(pathInfo, 1);
        PointInfo pointC = getPoint(pathInfo, 2);
        PointInfo pointD = getPoint(pathInfo, 3);
        PointInfo pointE = getPoint(pathInfo, 4);
        fillRectangularPyramidPath(path, dashPath
                , pointA.x + offsetX, pointA.y + offsetY
                , pointB.x + offsetX, pointB.y + offsetY
                , pointC.x + offsetX, pointC.y + offsetY
                , pointD.x + offsetX, pointD.y + offsetY
                , pointE.x + offsetX, pointE.y + offsetY);
    }

    private void fillRectangularPyramidPath(Path path, Path dashPath, float startPointX, float startPointY, float pointBX, float pointBY, float pointCX, float pointCY, float pointDX, float pointDY, float pointEX, float pointEY) {
        // The front face ABC is always closed and solid, whatever the case analysis below adds.
        path.moveTo(startPointX, startPointY);
        path.lineTo(pointBX, pointBY);
        path.lineTo(pointCX, pointCY);
        path.close();
        // D点在A、B、C构成的三角形内
        if (Utils.isPointInTriangle(startPointX, startPointY, pointBX, pointBY, pointCX, pointCY, pointDX, pointDY)) {
            // D and E both inside ABC: all back edges are hidden. The dashed strokes are BE, EA,
            // AD, DE and then, after a moveTo, DC.
            if (Utils.isPointInTriangle(startPointX, startPointY, pointBX, pointBY, pointCX, pointCY, pointEX, pointEY)) {
                // E点也在三角形内，其余边都为虚线
                dashPath.moveTo(pointBX, pointBY);
                dashPath.lineTo(pointEX, pointEY);
                dashPath.lineTo(startPointX, startPointY);
                dashPath.lineTo(pointDX, pointDY);
                dashPath.lineTo(pointEX, pointEY);
                dashPath.moveTo(pointDX, pointDY);
                dashPath.lineTo(pointCX, pointCY);
            } else {
                // D inside but E outside ABC. Only when E is left of line B->A are BE and EA made
                // solid and AD, DC, DE dashed; otherwise no edges beyond ABC are added.
                if (Utils.isPointAtLineLeft(pointBX, pointBY, startPointX, startPointY, pointEX, pointEY)) {
                    // E点在AB左侧，BE、EA为实线
                    path.moveTo(pointBX, pointBY);
                    path.lineTo(pointEX, pointEY);
                    path.lineTo(startPointX, startPointY);
                    dashPath.moveTo(startPointX, startPointY);
                    dashPath.lineTo(pointDX, pointDY);
                    dashPath.lineTo(pointCX, pointCY);
                    dashPath.moveTo(pointDX, pointDY);
                    dashPath.lineTo(pointEX, pointEY);
                }
            }
        } else if (Utils.isPointAtLineLeft(pointBX, pointBY, startPointX, startPointY, pointDX, pointDY)) {
            // D点在AB左侧，BE、EA为实线
            path.moveTo(pointBX, pointBY);
            path.lineTo(pointEX, pointEY);
            path.lineTo(startPointX, startPointY);
            dashPath.moveTo(startPointX, startPointY);
            dashPath.lineTo(pointDX, pointDY);
            dashPath.lineTo(pointCX, pointCY);
            dashPath.moveTo(pointDX, pointDY);
            dashPath.lineTo(pointEX, pointEY);
        } else if (Utils.isPointInTriangle(startPointX, startPointY, pointBX, pointBY, pointCX, pointCY, pointEX, pointEY)) {
            // E点在A、B、C点构成的三角形内，AD、DC为实线
            path.moveTo(startPointX, startPointY);
            path.lineTo(pointDX, pointDY);
            path.lineTo(pointCX, pointCY);
            dashPath.moveTo(startPointX, startPointY);
            dashPath.lineTo(pointEX, pointEY);
            dashPath.lineTo(pointBX, pointBY);
            dashPath.moveTo(pointEX, pointEY);
            dashPath.lineTo(pointDX, pointDY);
        } else if (Utils.isPointAtLineLeft(pointBX, pointBY, startPointX, startPointY, pointEX, pointEY)) {
            // E点在AB左侧，BE、EA、AD、DC为实线
            path.moveTo(pointBX, pointBY);
            path.lineTo(pointEX, pointEY);
            path.lineTo(startPointX, startPointY);
            path.lineTo(pointDX, pointDY);
            path.lineTo(pointCX, pointCY);
            dashPath.moveTo(pointEX, pointEY);
            dashPath.lineTo(pointDX, pointDY);
        } else {
            // Fallback with the same split as the E-inside branch: solid AD, DC and dashed AE, EB,
            // ED.
            path.moveTo(startPointX, startPointY);
            path.lineTo(pointDX, pointDY);
            path.lineTo(pointCX, pointCY);
            dashPath.moveTo(startPointX, startPointY);
            dashPath.lineTo(pointEX, pointEY);
            dashPath.lineTo(pointBX, pointBY);
            dashPath.moveTo(pointEX, pointEY);
            dashPath.lineTo(pointDX, pointDY);
        }
    }

    @Override
    protected void onDrawInner(Canvas canvas, PathInfo tempPathInfo, Paint paint, float startX, float startY, float endX, float endY) {
        // 绘制过程中的四棱锥
        float top = Math.min(startY, endY);
        // Sorting with min/max gives the same preview whichever way the finger moves, whereas
        // recordGeometryPathInfoInner uses start and end as given.
        float bottom = Math.max(startY, endY);
        float left = Math.min(startX, endX);
        float right = Math.max(startX, endX);
        float offset = sDefOffsetPercent * (right - left);
        float insideLeft = left + offset;
        float insideRight = right - offset;
        float offsetY = bottom - sDefOffsetPercent * (bottom - top);
        // Despite its name, insideTop is the apex's x, the midpoint of left and right; top is used
        // as the apex's y.
        float insideTop = (left + right) / 2;
        Path path = initGeometryPath();
        // Solid strokes A-B-C-D-A, then A to C, giving AB, BC, CD, DA and AC. This matches the
        // third case of fillRectangularPyramidPath for the default layout, plus the front face.
        path.moveTo(insideTop, top);
        path.lineTo(left, bottom);
        path.lineTo(insideRight, bottom);
        path.lineTo(right, offsetY);
        path.lineTo(insideTop, top);
        path.lineTo(insideRight, bottom);
        drawPath(canvas, paint, path);
        Path dashPath = initPath(mDashPath);
        // Dashed hidden edges AE, EB and ED.
        dashPath.moveTo(insideTop, top);
        dashPath.lineTo(insideLeft, offsetY);
        dashPath.lineTo(left, bottom);
        dashPath.moveTo(insideLeft, offsetY);
        dashPath.lineTo(right, offsetY);
        drawPath(canvas, sDashPaint, dashPath);
    }

    @Override
    protected void reDrawDeletePathInner(PathInfo drawPathInfo, Paint paint, RectF eraserRect) {
        // The full pyramid is rebuilt and each path is passed to reDrawDeletePath with its own
        // paint, so the erased region restores solid and dashed strokes in their own styles.
        Path path = initGeometryPath();
        Path dashPath = initPath(mDashPath);
        fillRectangularPyramidPath(path, dashPath, drawPathInfo, 0, 0);
        reDrawDeletePath(path, paint, eraserRect);
        reDrawDeletePath(dashPath, sDashPaint, eraserRect);
    }

    @Override
    protected void deletePathInfoInner(PathInfo pathInfo, Paint paint) {
        Path path = initGeometryPath();
        Path dashPath = initPath(mDashPath);
        // Solid and dashed edges are deleted separately, each with the paint it was drawn with.
        fillRectangularPyramidPath(path, dashPath, pathInfo, 0, 0);
        deletePath(path, paint);
        deletePath(dashPath, sDashPaint);
    }

    @Override
    protected void fillPathInner(Path path, PathInfo drawPathInfo) {
        // The same Path is passed as both the solid and the dashed target, so the caller gets
        // every visible and hidden edge in one path.
        fillRectangularPyramidPath(path, path, drawPathInfo, 0, 0);
    }

    @Override
    protected boolean isGeometryEditInvalidInner(float left, float top, float right, float bottom) {
        // The shape is too small when either side is shorter than twice sDragPointDiameter2;
        // absolute values make the test independent of drag direction.
        return Math.abs(right - left) < 2 * HWGlobalConfig.sDragPointDiameter2
                || Math.abs(bottom - top) < 2 * HWGlobalConfig.sDragPointDiameter2;
    }

    @Override
    protected boolean scaleEditPathInfoInner(GeometryEditPathInfo editPathInfo) {
        return updateScaleEditPathInfo(editPathInfo);
    }

    @Override
    protected boolean updateEditDragPointInner(GeometryEditPathInfo editPathInfo, PointInfo draggedPoint, float offsetX, float offsetY, boolean isMulti) {
        // The offset is applied first, so the limits below correct a point that has already moved.
        // The other four points are read unchanged.
        updatePointInfo(draggedPoint, offsetX, offsetY);
        PointInfo pointA = getPoint(editPathInfo, 0);//上
        PointInfo pointB = getPoint(editPathInfo, 1);//左
        PointInfo pointC = getPoint(editPathInfo, 2);//右底
        PointInfo pointD = getPoint(editPathInfo, 3);
        PointInfo pointE = getPoint(editPathInfo, 4);
        // 按拖动的点限制其安全区域
        float ly;
        float lx;
        float rx;
        float sy;
        float sx;
        float ratio;
        // Canvas y grows downward, so "above" means a smaller y in every limit below.
        switch (draggedPoint.index) {
            case 0:// A点y 坐标：不低于其余各点中最上方的点再往上一个拖动点直径
                // Example: other corners with y 60, 60, 80, 80 and a diameter of 20 limit A.y to
                // at most 40.
                ly = Math.min(Math.min(pointB.y, pointC.y), Math.min(pointD.y, pointE.y));
                ly -= HWGlobalConfig.sDragPointDiameter;
                if (draggedPoint.y > ly) {
                    draggedPoint.y = ly;
                }
                break;
            case 1:// B点 右点限制
                ly = Math.max(pointD.y, pointE.y);
                ly += HWGlobalConfig.sDragPointDiameter;
                // ratio is the dragged y's share of the vertical span from A to C.
                // Bezier.getLineValue turns it, with AC's x ends, into a limit x on that edge. If
                // the two y values are equal, float division gives Infinity or NaN rather than
                // throwing.
                ratio = Math.abs(pointA.y - draggedPoint.y) / Math.abs(pointA.y - pointC.y);
                lx = Bezier.getLineValue(pointA.x, pointC.x, ratio);//AC
                ratio = Math.abs(pointD.y - draggedPoint.y) / Math.abs(pointD.y - pointC.y);
                rx = Bezier.getLineValue(pointD.x, pointC.x, ratio);//DC
                // The tightest limit wins: B's x stays one diameter left of the smallest of the AC
                // limit, the DC limit and C.x.
                lx = Math.min(Math.min(lx, rx), pointC.x);
                lx -= HWGlobalConfig.sDragPointDiameter;
                // B点须在AC、DC及C点左侧
                if (draggedPoint.x > lx) {
                    draggedPoint.x = lx;
                }
                // B点须在D、E点下方
                if (draggedPoint.y < ly) {
                    // B is kept at least one diameter below the lower of D and E.
                    draggedPoint.y = ly;
                }
                break;
            case 2:// C点 左点限制
                ly = Math.max(pointD.y, pointE.y);
                ly += HWGlobalConfig.sDragPointDiameter;
                // Mirror of case 1 using edges AB and EB. C's x stays one diameter right of the
                // largest of the two limits and B.x, and its y stays one diameter below D and E.
                ratio = Math.abs(pointA.y - draggedPoint.y) / Math.abs(pointA.y - pointB.y);
                sx = Bezier.getLineValue(pointA.x, pointB.x, ratio);//AB
                ratio = Math.abs(pointE.y - draggedPoint.y) / Math.abs(pointE.y - pointB.y);
                rx = Bezier.getLineValue(pointE.x, pointB.x, ratio);//EB
                sx = Math.max(Math.max(sx, rx), pointB.x);
                sx += HWGlobalConfig.sDragPointDiameter;
                if (draggedPoint.x < sx) {
                    draggedPoint.x = sx;
                }
                if (draggedPoint.y < ly) {
                    draggedPoint.y = ly;
                }
                break;
            case 3:// D点 须在EB、AE及E点右侧，A点下方，B、C点上方
                // D's y is kept within a band: at least one diameter below A and at least one
                // diameter above the higher of B and C.
                sy = pointA.y + HWGlobalConfig.sDragPointDiameter;
                ly = Math.min(pointB.y, pointC.y);
                ly -= HWGlobalConfig.sDragPointDiameter;
                ratio = Math.abs(pointE.y - draggedPoint.y) / Math.abs(pointE.y - pointB.y);
                lx = Bezier.getLineValue(pointE.x, pointB.x, ratio);//EB
                ratio = Math.abs(pointA.y - draggedPoint.y) / Math.abs(pointA.y - pointE.y);
                sx = Bezier.getLineValue(pointA.x, pointE.x, ratio);//AE
                // D's x stays one diameter right of the largest of the EB limit, the AE limit and
                // E.x.
                rx = Math.max(Math.max(lx, sx), pointE.x);
                rx += HWGlobalConfig.sDragPointDiameter;
                if (draggedPoint.x < rx) {
                    draggedPoint.x = rx;
                }
                if (draggedPoint.y < sy) {
                    draggedPoint.y = sy;
                }
                if (draggedPoint.y > ly) {
                    draggedPoint.y = ly;
                }
                break;
            // Mirror of case 3: E stays left of DC, AD and D, within the same vertical band.
            case 4:// E点 须在DC、AD及D点左侧，A点下方，B、C点上方
                sy = pointA.y + HWGlobalConfig.sDragPointDiameter;
                ly = Math.min(pointB.y, pointC.y);
                ly -= HWGlobalConfig.sDragPointDiameter;
                ratio = Math.abs(pointD.y - draggedPoint.y) / Math.abs(pointD.y - pointC.y);
                rx = Bezier.getLineValue(pointD.x, pointC.x, ratio);//DC
                ratio = Math.abs(pointA.y - draggedPoint.y) / Math.abs(pointA.y - pointD.y);
                lx = Bezier.getLineValue(pointA.x, pointD.x, ratio);//AD
                lx = Math.min(Math.min(lx, rx), pointD.x);
                lx -= HWGlobalConfig.sDragPointDiameter;
                if (draggedPoint.x > lx) {
                    draggedPoint.x = lx;
                }
                if (draggedPoint.y < sy) {
                    draggedPoint.y = sy;
                }
                if (draggedPoint.y > ly) {
                    draggedPoint.y = ly;
                }
                break;
            default:
                // Any other index returns false without recomputing bounds, although
                // updatePointInfo has already moved the point.
                return false;
        }
        // Bounds are recomputed only after clamping, so they reflect the final corner positions.
        updateEditPathInfoRange(editPathInfo);
        return true;
    }

    @Override
    protected boolean doDeleteInner(PathInfo drawPathInfo, float startPointX, float startPointY, float pointX, float pointY, float eraserDiameter2) {
        return checkDeleteRectangularPyramid(drawPathInfo, startPointX, startPointY, pointX, pointY, eraserDiameter2);
    }

    /**
     * 检测擦除线段是否经过四棱锥的边
     */
    private boolean checkDeleteRectangularPyramid(PathInfo drawPathInfo, float startPointX, float startPointY, float pointX, float pointY, float eraserDiameter2) {
        // A pyramid without five valid points is never reported as hit.
        if (isPointsInvalidate(drawPathInfo, 5)) {
            return false;
        }
        PointInfo pointA = getPoint(drawPathInfo, 0);
        PointInfo pointB = getPoint(drawPathInfo, 1);
        PointInfo pointC = getPoint(drawPathInfo, 2);
        PointInfo pointD = getPoint(drawPathInfo, 3);
        PointInfo pointE = getPoint(drawPathInfo, 4);
        // Tests all eight edges, dashed ones included: AB, BC, CD, DA, AC, AE, EB and ED. The ||
        // chain stops at the first edge within eraser reach.
        return MathArithmetic.checkDelete(pointA, pointB, startPointX, startPointY, pointX, pointY, eraserDiameter2) ||
                MathArithmetic.checkDelete(pointB, pointC, startPointX, startPointY, pointX, pointY, eraserDiameter2) ||
                MathArithmetic.checkDelete(pointC, pointD, startPointX, startPointY, pointX, pointY, eraserDiameter2) ||
                MathArithmetic.checkDelete(pointD, pointA, startPointX, startPointY, pointX, pointY, eraserDiameter2) ||
                MathArithmetic.checkDelete(pointA, pointC, startPointX, startPointY, pointX, pointY, eraserDiameter2) ||
                MathArithmetic.checkDelete(pointA, pointE, startPointX, startPointY, pointX, pointY, eraserDiameter2) ||
                MathArithmetic.checkDelete(pointE, pointB, startPointX, startPointY, pointX, pointY, eraserDiameter2) ||
                MathArithmetic.checkDelete(pointE, pointD, startPointX, startPointY, pointX, pointY, eraserDiameter2);
    }
}
