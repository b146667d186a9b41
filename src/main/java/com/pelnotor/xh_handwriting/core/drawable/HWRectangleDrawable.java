/*
 * Draws, records, edits, erases and fills rectangle strokes. While the pointer is still moving,
 * onDrawInner draws a live rectangle straight from the down and move points. A recorded rectangle
 * is stored as four corner points plus its bounds, and later drawing, erasing, deleting and
 * filling all rebuild the outline from that data through getLineToPath. A scale edit applies one
 * uniform factor about the top-left corner and commits the result only if the scaled bounds stay
 * inside the allowed limits.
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
import com.pelnotor.xh_handwriting.math.MathArithmetic;
import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;
import com.pelnotor.xh_handwriting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来绘制矩形
 * 主要思路就是 通过两点(左上和右下)确定一个矩形
 */
public class HWRectangleDrawable extends HWAbsBaseEditDrawable {

    public HWRectangleDrawable(DrawType curDrawType, HWDrawableConfig drawableConfig) {
        super(curDrawType, drawableConfig);
    }

    /**
     * 记录矩形路径数据
     *
     * @param editPathInfo 要替换/更新的路径信息(旧的信息)
     */
    private void recordGeometryRec(PathInfo editPathInfo, float actualLeft, float actualTop,
                                   float actualRight, float actualBottom) {
        // 顺时针 (左上角为0 右上角为1 右下角为2 左下角为3)
        List<PointInfo> pointsList = new ArrayList<>(4);
        // Corners go clockwise from the top-left with indices 0 to 3, so index 2 is the
        // bottom-right corner, the index that updateEditDragPointInner passes as the drag point.
        pointsList.add(obtainGeometryPoint(actualLeft, actualTop, 0));
        pointsList.add(obtainGeometryPoint(actualRight, actualTop, 1));
        pointsList.add(obtainGeometryPoint(actualRight, actualBottom, 2));
        pointsList.add(obtainGeometryPoint(actualLeft, actualBottom, 3));
        // The whole corner list is replaced and the bounds are set from the same four values, so
        // the stored points and the bounds always agree after recording.
        editPathInfo.pointsList = pointsList;
        editPathInfo.left = actualLeft;
        editPathInfo.top = actualTop;
        editPathInfo.right = actualRight;
        editPathInfo.bottom = actualBottom;
    }

    @Override
    protected void recordGeometryPathInfoInner(GeometryEditPathInfo editPathInfo, float actualLeft,
                                               float actualTop, float actualRight, float actualBottom) {
        recordGeometryRec(editPathInfo, actualLeft, actualTop, actualRight, actualBottom);
    }

    @Override
    protected boolean updateEditDragPointInner(GeometryEditPathInfo editPathInfo, PointInfo srcDragPointInfo,
                                               final float newX, final float newY, boolean doWhenExists) {
        // Passes corner index 2 (bottom-right) and the drag-point diameter to the inherited scale
        // helper, and returns its result unchanged.
        return updateMatrixScaleEditPathInfo(editPathInfo, 2, srcDragPointInfo, newX, newY,
                HWGlobalConfig.sDragPointDiameter);
    }

    /**
     * 矩形编辑(缩放/移动)中是否不符合规则了
     */
    @Override
    protected boolean isGeometryEditInvalidInner(float rectLeft, float rectTop, float rectRight, float rectBottom) {
        // Math.abs makes the size test independent of edge order. For example, with a diameter of
        // 20, a 15 by 100 rectangle is invalid because its width is below 20.
        final float rectWidth = Math.abs(rectRight - rectLeft);
        final float rectHeight = Math.abs(rectBottom - rectTop);
        // 宽或高不能小于sDragPointDiameter
        return rectWidth < HWGlobalConfig.sDragPointDiameter || rectHeight < HWGlobalConfig.sDragPointDiameter;
    }

    /**
     * <p>
     * 以(left + sDragPointDiameter, top + sDragPointDiameter)为参考点,
     * 按参考点到右下角距离的变化计算等比缩放比例, 以左上角为缩放中心
     */
    @Override
    protected boolean scaleEditPathInfoInner(GeometryEditPathInfo editPathInfo) {
        final float srcLeft = editPathInfo.left;
        final float srcTop = editPathInfo.top;
        final float srcRight = editPathInfo.right;
        final float srcBottom = editPathInfo.bottom;
        final float tempRight = editPathInfo.tempRight;
        final float tempBottom = editPathInfo.tempBottom;

        // The reference point sits one drag-point diameter inside the top-left corner, and the int
        // cast truncates it. For example, srcLeft 100 with diameter 30 gives 130.
        final int minLeftLimit = (int) (srcLeft + HWGlobalConfig.sDragPointDiameter);
        final int minTopLimit = (int) (srcTop + HWGlobalConfig.sDragPointDiameter);
        final int maxRightLimit = getRightLimit();
        final int maxBottomLimit = getBottomLimit();
        // 缩放前两点间距离
        final float spaceBefore = MathArithmetic.lineSpace(minLeftLimit, minTopLimit, srcRight, srcBottom);
        // 缩放后两点间距离
        final float spaceAfter = MathArithmetic.lineSpace(minLeftLimit, minTopLimit, tempRight, tempBottom);
        // 计算缩放比例
        final float scale = spaceAfter / spaceBefore;
        // Scaling about (srcLeft, srcTop) keeps the top-left corner fixed. For example, reference
        // (130,130), old bottom-right (230,230) and new (330,330) give distances of about 141.4
        // and 282.8, so the scale is 2, and the right edge moves to 100 + 2 × 130 = 360.
        editPathInfo.doScale(scale, scale, srcLeft, srcTop);
        final float[] dstPointsArray = editPathInfo.dstPointsArray;
        // With no transformed points there are no bounds to check, so the edit is rejected.
        if (Utils.isFloatArrayEmpty(dstPointsArray)) {
            return false;
        }
        // dstPointsArray的数据存储为(x,y,x,y,x,y,x,y) 所以需要除以2
        final int pointSize = dstPointsArray.length >> 1;
        float dstLeft = Float.MAX_VALUE;
        float dstTop = Float.MAX_VALUE;
        float dstRight = Float.MIN_VALUE;
        float dstBottom = Float.MIN_VALUE;
        float tempX, tempY;
        // Each transformed coordinate is passed through keepDecimalPoint1 before it is folded into
        // the running min and max bounds.
        for (int i = 0; i < pointSize; i++) {
            tempX = HandWritingCacheUtils.keepDecimalPoint1(dstPointsArray[i * 2]);
            tempY = HandWritingCacheUtils.keepDecimalPoint1(dstPointsArray[i * 2 + 1]);

            dstLeft = Math.min(dstLeft, tempX);
            dstTop = Math.min(dstTop, tempY);
            dstRight = Math.max(dstRight, tempX);
            dstBottom = Math.max(dstBottom, tempY);
        }
        // The left and top edges may not move past the originals. The bottom-right corner must
        // stay between the reference point and the right and bottom limits. On failure, the method
        // returns before updateEditPathInfoByMatrix is called.
        if (dstLeft < srcLeft || dstTop < srcTop
                || dstRight < minLeftLimit || dstRight > maxRightLimit
                || dstBottom < minTopLimit || dstBottom > maxBottomLimit) {
            // 缩放后的矩形超出允许的范围 则放弃缩放处理
            return false;
        }
        // Only a scale that passes every bound check reaches this commit step.
        return updateEditPathInfoByMatrix(editPathInfo);
    }

    /**
     * 获取矩形(编辑)路径
     */
    private Path getRectanglePath(PathInfo tempPathInfo, final float wScale, final float hScale) {
        final Path tempPath = initGeometryPath();
        return getRectanglePath(tempPath, tempPathInfo, wScale, hScale);
    }

    /**
     * 获取矩形(编辑)路径
     */
    private Path getRectanglePath(Path tempPath, PathInfo tempPathInfo, final float wScale, final float hScale) {
        // Both overloads produce the outline with getLineToPath from the stored corner points. The
        // three-argument version first creates a fresh path with initGeometryPath.
        return getLineToPath(tempPath, tempPathInfo, wScale, hScale);
    }

    private void drawRectangle(Canvas canvas, Paint tempPaint, final float downX, final float downY,
                               final float moveX, final float moveY) {
        final Path tempPath = initGeometryPath();
        // Taking min and max normalises the rectangle, so a drag in any direction still gives
        // positive size. For example, down (200,150) and move (50,300) give left 50, top 150,
        // right 200 and bottom 300.
        final float left = Math.min(downX, moveX);
        final float top = Math.min(downY, moveY);
        final float right = Math.max(downX, moveX);
        final float bottom = Math.max(downY, moveY);
        tempPath.addRect(new RectF(left, top, right, bottom), Path.Direction.CW);
        canvas.drawPath(tempPath, tempPaint);
    }

    private void drawRectangle(Canvas canvas, PathInfo tempPathInfo, Paint tempPaint,
                               final float wScale, final float hScale) {
        final Path tempPath = getRectanglePath(tempPathInfo, wScale, hScale);
        drawPath(canvas, tempPaint, tempPath);
    }

    @Override
    protected void drawPathInfoInner(Canvas canvas, PathInfo tempPathInfo, Paint tempPaint,
                                     final float wScale, final float hScale) {
        drawRectangle(canvas, tempPathInfo, tempPaint, wScale, hScale);
    }

    @Override
    protected void drawEditPathInfoInner(Canvas canvas, GeometryEditPathInfo editPathInfo, Paint tempPaint) {
        // Edit drawing passes 0 for both scale factors, as the erase, delete and fill paths also
        // do.
        drawRectangle(canvas, editPathInfo, tempPaint, 0, 0);
    }

    @Override
    protected void onDrawInner(Canvas canvas, PathInfo tempPathInfo, Paint tempPaint,
                               final float downX, final float downY, final float moveX, final float moveY) {
        drawRectangle(canvas, tempPaint, downX, downY, moveX, moveY);
    }

    @Override
    protected void reDrawDeletePathInner(PathInfo tempPathInfo, Paint tempPaint, RectF rectF) {
        final Path tempPath = getRectanglePath(tempPathInfo, 0, 0);
        reDrawDeletePath(tempPath, tempPaint, rectF);
    }

    @Override
    protected void deletePathInfoInner(PathInfo tempPathInfo, Paint tempPaint) {
        final Path tempPath = getRectanglePath(tempPathInfo, 0, 0);
        deletePath(tempPath, tempPaint);
    }

    @Override
    protected void fillPathInner(Path retPath, PathInfo tempPathInfo) {
        // Hands the caller's retPath to getLineToPath instead of a new path from initGeometryPath.
        getRectanglePath(retPath, tempPathInfo, 0, 0);
    }

    @Override
    protected boolean doDeleteInner(PathInfo tempPathInfo, float downX, float downY, float moveX, float moveY, float eraserWidth) {
        // Erasing uses the shared default hit test with the eraser segment and its width.
        return checkDeleteDefault(tempPathInfo, downX, downY, moveX, moveY, eraserWidth);
    }
}
