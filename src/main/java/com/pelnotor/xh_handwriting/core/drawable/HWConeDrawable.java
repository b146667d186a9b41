/*
 * Draws and edits a cone. A dragged rectangle becomes an apex at the top centre over an elliptical
 * base whose height starts at a quarter of the width. The shape is kept in a GeometryEditPathInfo
 * with five points (the oval's top, right, bottom and left, plus a fifth whose y is the negative
 * distance from the apex down to the oval's top edge), its bounds, and two drag handles (apex and
 * oval's right edge). Drags and scaling first write candidate bounds to the temp fields, then
 * updateConePoints rebuilds every point from them and commits them. Drawing splits the oval into a
 * solid front arc and a dashed back arc where the slant sides meet it, and the eraser path reuses
 * that same routine.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;
import com.pelnotor.xh_handwriting.inner.DragPoint;
import com.pelnotor.xh_handwriting.inner.GeometryEditPathInfo;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.math.MathArithmetic;
import com.pelnotor.xh_handwriting.utils.HWLogUtils;
import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;
import com.pelnotor.xh_handwriting.utils.PaintUtils;
import com.pelnotor.xh_handwriting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：圆锥
 */
public class HWConeDrawable extends HWAbsBaseEditDrawable {
    /**
     * Reused by every drawOvalArc call and reset with set() each time, so no RectF is allocated
     * per frame.
     */
    private RectF mOvalRectF;
    /**
     * Shared by all instances, and used for the back half of the base oval that is hidden behind
     * the cone.
     */
    private static Paint sDashPaint = PaintUtils.getNewEdgePaint(Color.GRAY);

    /**
     * Guide-line paints used only when edit guides are drawn: sTopPaint for the apex-to-centre
     * height line, sRightPaint for the centre-to-right radius line.
     */
    private static Paint sTopPaint = PaintUtils.getNewPathPaint(Color.parseColor("#59D1AB"));
    private static Paint sRightPaint = PaintUtils.getNewPathPaint(Color.parseColor("#F56C6C"));

    /**
     * Initial oval height as a fraction of width: a 100-wide drag gives a 25-high oval.
     */
    private static float sOvalAspectRatio = 0.250f;

    public HWConeDrawable(DrawType type, HWDrawableConfig config) {
        super(type, config);
        mOvalRectF = new RectF();
    }

    /**
     * Builds the stored shape from the raw drag coordinates as given. Example: start (0,0), end
     * (100,200) gives an oval height of 25, oval points (50,175), (100,187.5), (50,200),
     * (0,187.5), height point (0,-175) and handles at (50,0) and (100,187.5).
     */
    private void recordGeometryCone(GeometryEditPathInfo pathInfo, float startX, float startY, float endX, float endY) {
        float temHeight = endY - startY;
        float temWidth = endX - startX;
        float drawY = temHeight;
        float ovalHeight = temWidth * sOvalAspectRatio; //椭圆的高按宽的比例缩小，且不能小于点的宽
        // When the oval would leave less than one drag-point diameter above it for the apex,
        // nothing is recorded and pointsList stays unset.
        if (ovalHeight > temHeight - HWGlobalConfig.sDragPointDiameter) return;//椭圆点高度已经大于容器高度了
        drawY -= ovalHeight;
        float endCenterX = (startX + endX) / 2;
        float endCenterY = endY - ovalHeight / 2;
        ArrayList<PointInfo> pointsList = new ArrayList<>(5);
        pointsList.add(obtainGeometryPoint(endCenterX, endY - ovalHeight, 0)); //0，顶部
        pointsList.add(obtainGeometryPoint(endX, endCenterY, 1)); //1，椭圆右边界点
        pointsList.add(obtainGeometryPoint(endCenterX, endY, 2)); //2，底部
        pointsList.add(obtainGeometryPoint(startX, endCenterY, 3));
        // Not a position: its y is the negative apex-to-oval-top distance, so it stays valid when
        // the shape moves.
        pointsList.add(obtainGeometryPoint(0, -drawY, -1));//4
        pathInfo.pointsList = pointsList;

        // Only these two handles are shown: the apex changes the cone height, and the right edge
        // changes the width.
        ArrayList<PointInfo> extraDragPoint = new ArrayList<>(2);
        extraDragPoint.add(obtainGeometryPoint(endCenterX, startY, 0));//0，顶部
        extraDragPoint.add(obtainGeometryPoint(endX, endCenterY, 1));//1
        pathInfo.extraDragPoints = extraDragPoint;
        pathInfo.left = startX;
        pathInfo.top = startY;
        pathInfo.right = endX;
        pathInfo.bottom = endY;
    }

    @Override
    protected void recordGeometryPathInfoInner(GeometryEditPathInfo pathInfo, float startX, float startY, float endX, float endY) {
        recordGeometryCone(pathInfo, startX, startY, endX, endY);
    }

    /**
     * @return 只需要两个点，顶部顶点和右边界顶点
     */
    @Override
    protected List<DragPoint> initAddEditDragPointViewInner(final GeometryEditPathInfo pathInfo, ViewGroup targetParent) {
        // Returns null when recording bailed out or never filled the lists, so no handles are
        // created.
        if (Utils.isListEmpty(pathInfo.pointsList)
                || Utils.isListEmpty(pathInfo.extraDragPoints)) return null; //记录图形信息没有按规定去做

        ArrayList<DragPoint> dragPointViews = new ArrayList<>(pathInfo.extraDragPoints.size());
        for (PointInfo point : pathInfo.extraDragPoints) {
            dragPointViews.add(initAddDragPoint(pathInfo, point, targetParent, true));
        }
        return dragPointViews;
    }

    @Override
    public void updateEditPathInfo(GeometryEditPathInfo pathInfo, float disX, float disY, float left, float top, float right, float bottom) {
        int pointsSize = 5;
        if (isPointsInvalidate(pathInfo, pointsSize)) return;

        // Skips the last point, because index 4 holds a relative height offset rather than a
        // coordinate and must not be shifted.
        int length = pathInfo.pointsList.size() - 1;
        for (int i = 0; i < length; i++) {
            PointInfo point = pathInfo.pointsList.get(i);
            point.x += disX;
            point.y += disY;
        }
        pathInfo.left = left;
        pathInfo.top = top;
        pathInfo.right = right;
        pathInfo.bottom = bottom;
        mConfig.updateRange(pathInfo.left, pathInfo.top, pathInfo.right, pathInfo.bottom);
    }

    /**
     * @return true代表这个拖拽的点不能移动了
     */
    private boolean isConeDragViewCanNotMove(GeometryEditPathInfo pathInfo, PointInfo point, float disX, float disY) {
        if (isPointsInvalidate(pathInfo, 5)) return true;

        PointInfo topPoint = getPoint(pathInfo, 0);
        PointInfo bottomPoint = getPoint(pathInfo, 2);
        PointInfo heightPoint = getPoint(pathInfo, 4);
        float limitHeight = bottomPoint.y - topPoint.y; //椭圆高度
        float tempLeft = pathInfo.left;
        float tempTop = pathInfo.top;
        float tempRight = pathInfo.right;
        float tempBottom = pathInfo.bottom;
        boolean result = false;

        switch (point.index) {
            case 0: {//按住顶部点的时候只能改变高度
                tempTop = getTempY(tempTop, disY);
                float currentHeight = -(tempBottom - tempTop - limitHeight);
                result = Math.abs(currentHeight) < HWGlobalConfig.sDragPointDiameter;
                if (!result) {
                    heightPoint.update(0, currentHeight);
                }
                break;
            }
            case 1: {//按住椭圆边界时只能改变宽度，通过改变最右点的值
                tempRight = getTempX(tempRight, disX);
                result = tempRight - tempLeft < limitHeight;
                break;
            }
        }

        if (!result) {
            pathInfo.tempLeft = tempLeft;
            pathInfo.tempTop = tempTop;
            pathInfo.tempRight = tempRight;
            pathInfo.tempBottom = tempBottom;
        }
        return result;
    }

    /**
     * Checks a handle drag against the committed bounds and returns true to block it. On success
     * it leaves the candidate bounds in the temp fields and may already have updated the height
     * point.
     */
    private boolean isConeDragViewCanNotMove2(GeometryEditPathInfo pathInfo, PointInfo point, float disX, float disY) {
        if (isPointsInvalidate(pathInfo, 5)) return true;

        float tempLeft = pathInfo.left;
        float tempTop = pathInfo.top;
        float tempRight = pathInfo.right;
        float tempBottom = pathInfo.bottom;

        PointInfo heightPoint = getPoint(pathInfo, 4);
        // The height point's y is negative, so subtracting it moves down from the apex to the
        // oval's top edge.
        float ovalTop = tempTop - heightPoint.y; //椭圆顶边
        float tempWidth = tempRight - tempLeft;
        float tempHeight = tempBottom - ovalTop; //椭圆高度
        // The oval's height-to-width ratio, passed through keepDecimalPoint1, against which a
        // width drag is later compared.
        float ratio = HandWritingCacheUtils.keepDecimalPoint1(tempHeight / tempWidth);

        float realDis;
        boolean result = false;
        switch (point.index) {
            case 0: {
                tempTop = getTempY(tempTop, disY);
                // The negated distance from the moved apex to the unchanged oval top; the drag is
                // refused once that gap falls below one drag-point diameter.
                float currentHeight = -(tempBottom - tempTop - tempHeight);
                result = -currentHeight < HWGlobalConfig.sDragPointDiameter;
                if (!result) {
                    heightPoint.update(0, currentHeight);
                }
                break;
            }
            case 1: {
                // Shifts the left and right edges by the same amount in opposite directions, so
                // the base widens around a fixed centre. Dragging right by 10 unclamped turns
                // 0..100 into -10..110.
                realDis = getValidateDistanceX(tempLeft, -getValidateDistanceX(tempRight, disX));
                tempRight -= realDis;
                tempLeft += realDis;
                // Scales the height change to the width change. In the example, an oval 25 high
                // and 100 wide gives 25*10/100 = 2.5, which is then applied to both the top and
                // bottom of the oval.
                realDis = tempHeight * (-realDis / tempWidth);

                //椭圆高度按宽度的比例变化
                realDis = getValidateDistanceY(ovalTop, -getValidateDistanceY(tempBottom, realDis));
                // The bottom moves down and the oval top moves up by the same amount, while the
                // apex stays fixed. The example oval becomes 30 high at 120 wide, keeping 0.25.
                tempBottom -= realDis;
                float newOvalTop = ovalTop + realDis;

                // Refused if the apex gap falls under one diameter or the base becomes narrower
                // than the minimum width.
                result = newOvalTop - tempTop < HWGlobalConfig.sDragPointDiameter
                        || tempRight - tempLeft < HWGlobalConfig.sDragPointDiameter2;
                if (!result) {
                    //判断是否在比例范围内
                    float newOvalHeight = tempBottom - newOvalTop;
                    // Also refused if clamping changed the rounded ratio, so width drags cannot
                    // distort the oval's proportions.
                    float value = HandWritingCacheUtils.keepDecimalPoint1(newOvalHeight / (tempRight - tempLeft));
                    result = ratio != value;
                    if (!result) {
                        heightPoint.update(0, -(tempBottom - tempTop - newOvalHeight));
                    }
                }
                break;
            }
        }

        if (!result) {
            pathInfo.tempLeft = tempLeft;
            pathInfo.tempTop = tempTop;
            pathInfo.tempRight = tempRight;
            pathInfo.tempBottom = tempBottom;
        }
        return result;
    }

    /**
     * 修改图形数据之后，根据临时边界重新调整各个点*/
    private void updateConePoints(GeometryEditPathInfo pathInfo) {
        // Exits unless exactly the two handles built at recording time are present.
        if (Utils.isListEmpty(pathInfo.extraDragPoints)
                || pathInfo.extraDragPoints.size() != 2) return;

        float left = pathInfo.tempLeft;
        float top = pathInfo.tempTop;
        float right = pathInfo.tempRight;
        float bottom = pathInfo.tempBottom;

        PointInfo topPoint = getPoint(pathInfo, 0);
        PointInfo rightPoint = getPoint(pathInfo, 1);
        PointInfo bottomPoint = getPoint(pathInfo, 2);
        PointInfo leftPoint = getPoint(pathInfo, 3);
        PointInfo lastPoint = getPoint(pathInfo, 4);
        // Height point y is negative, so this gives the oval height: 0..200 with y -175 gives 25.
        float tempHeight = bottom - top + lastPoint.y;

        float endCenterX = (left + right) / 2;
        float endCenterY = bottom - tempHeight / 2;

        topPoint.update(endCenterX, bottom - tempHeight);
        rightPoint.update(right, endCenterY);
        bottomPoint.update(endCenterX, bottom);
        leftPoint.update(left, endCenterY);

        // Handle positions mirror the outline: apex at the top centre, and the right handle on the
        // oval's middle line.
        PointInfo tempTopPoint = pathInfo.extraDragPoints.get(0);
        PointInfo tempRightPoint = pathInfo.extraDragPoints.get(1);
        tempTopPoint.update(endCenterX, top);
        tempRightPoint.update(right, endCenterY);

        pathInfo.left = left;
        pathInfo.top = top;
        pathInfo.right = right;
        pathInfo.bottom = bottom;
        mConfig.updateRange(pathInfo.left, pathInfo.top, pathInfo.right, pathInfo.bottom);
    }

    /**
     * Returns false without touching the shape when validation refuses the drag. Otherwise it
     * commits the temp bounds through updateConePoints.
     */
    @Override
    protected boolean updateEditDragPointInner(GeometryEditPathInfo pathInfo, PointInfo point, float disX, float disY, boolean isItemShow) {
        if (isConeDragViewCanNotMove2(pathInfo, point, disX, disY)) {
            return false;
        }

        updateConePoints(pathInfo);
        return true;
    }

    /**
     * Rejects a drag narrower or shorter than the minimum size, in either direction.
     */
    @Override
    protected boolean isGeometryEditInvalidInner(float startX, float startY, float endX, float endY) {
        float tempWidth = Math.abs(endX - startX);
        float tempHeight = Math.abs(endY - startY);
        return tempWidth < HWGlobalConfig.sDragPointDiameter2 || tempHeight < HWGlobalConfig.sDragPointDiameter2;
    }

    /**
     * Scaling keeps the temp left/top and recomputes the right and bottom edges, so the oval's
     * height-to-width ratio comes from the committed shape.
     */
    @Override
    protected boolean scaleEditPathInfoInner(GeometryEditPathInfo pathInfo) {
        float left = pathInfo.tempLeft;
        float top = pathInfo.tempTop;
        float right = pathInfo.tempRight;
        float bottom = pathInfo.tempBottom;

        //原始宽高比例
        PointInfo heightPoint = getPoint(pathInfo, 4);
        float width = pathInfo.right - pathInfo.left;
        float height = pathInfo.bottom - pathInfo.top + heightPoint.y;
        float ratio = HandWritingCacheUtils.keepDecimalPoint1(height / width);
        // A ratio that rounds to 0 is lifted to 0.1, so the base never collapses to a flat line.
        if (ratio == 0) ratio = 0.1f;

        if (right - left < HWGlobalConfig.sDragPointDiameter2) {
            //最小宽度，不能再缩小了
            right = left + HWGlobalConfig.sDragPointDiameter2;
        }

        // The new oval height follows the new width. With a ratio of 0.3 and a width of 200 it is
        // 60, and with top 0 and bottom 300 the apex gap becomes -240.
        height = (right - left) * ratio;
        float currentHeight = -(bottom - top - height);
        // When the apex would come within one diameter of the oval, the gap is pinned to one
        // diameter and the bottom is pushed down to make room.
        if (currentHeight > -HWGlobalConfig.sDragPointDiameter) {
            currentHeight = -HWGlobalConfig.sDragPointDiameter;
            bottom = top + height - currentHeight; //计算底边点坐标
        }
        // Refused when the result would pass the lower limit from getBottomLimit.
        if (bottom > getBottomLimit()) return false;

        heightPoint.update(heightPoint.x, currentHeight);
        pathInfo.tempRight = right;
        pathInfo.tempBottom = bottom;
        updateConePoints(pathInfo);
        return true;
    }

    /**
     * Edit-mode drawing also shows the coloured height and radius guide lines.
     */
    @Override
    protected void drawEditPathInfoInner(Canvas canvas, GeometryEditPathInfo pathInfo, Paint paint) {
        drawCone(canvas, pathInfo, paint,0, 0, true);
    }

    /**
     * Applies the dx/dy offset to the stored bounds. showDash is passed on as the guide-line flag.
     */
    private void drawCone(Canvas canvas, PathInfo pathInfo, Paint paint, float dx, float dy, boolean showDash) {
        if (isPointsInvalidate(pathInfo, 5)) return;

        PointInfo heightPoint = getPoint(pathInfo, 4);

        // Exits quietly when fewer than five valid points are stored.
        drawCone(canvas, paint, pathInfo.left + dx, pathInfo.top + dy, pathInfo.right + dx, pathInfo.bottom + dy,
                heightPoint.y, false, null, showDash);
    }

    private void drawCone(Canvas canvas, Paint paint, float left, float top, float right, float bottom, float heightValue) {
        drawCone(canvas, paint, left, top, right, bottom, heightValue, false, null, false);
    }

    /**
     * @param paint 非擦除情况下为正常画笔，擦除情况下为擦除画笔
     * @param heightValue 为负数，表示最高点到椭圆顶边的距离
     * @param redrawing 是否是擦除重绘操作
     */
    private void drawCone(Canvas canvas, Paint paint, float left, float top, float right, float bottom,
                          float heightValue, boolean redrawing, RectF rect, boolean tempDraw) {
        // heightValue is negative, so bottom - top + heightValue is the oval height, nowTop is the
        // oval's top edge, and cy is its centre line.
        float endCenterX = (left + right) / 2;
        float lastHeight = (bottom - top) + heightValue;
        float halfLastHeight = lastHeight / 2;
        float nowLeft = left;
        float nowTop = bottom - lastHeight; //椭圆顶边
        float nowRight = right;
        float nowBottom = bottom;

        float cy = bottom - halfLastHeight;

        // Guides run from the apex down to the oval centre, and from the centre out to the right
        // edge.
        if (tempDraw) {
            Path linePath = initGeometryPath();
            linePath.moveTo(endCenterX, top);
            linePath.lineTo(endCenterX, cy);
            drawPath(canvas, sTopPaint, linePath);

            linePath = initGeometryPath();
            linePath.moveTo(right, cy);
            linePath.lineTo(endCenterX, cy);
            drawPath(canvas, sRightPaint, linePath);
        }

        Path latusPath = initGeometryPath();
        latusPath.moveTo(endCenterX, top);
        latusPath.lineTo(nowLeft, cy);
        latusPath.moveTo(endCenterX, top);
        latusPath.lineTo(right, cy);
        // On the erase-redraw path the canvas is null and paths go to reDrawDeletePath with the
        // given rect instead.
        if (redrawing) {
            reDrawDeletePath(latusPath, paint, rect);
        } else {
            drawPath(canvas, paint, latusPath);
        }

        // a is the horizontal semi-axis, toCenterHeight is the apex-to-centre distance H, and k is
        // the slope of the right side, H/a.
        float a = (right - left) / 2;
        float toCenterHeight = cy - top;
        float k = toCenterHeight / (nowRight - endCenterX);// 斜边的斜率

        //求斜边所在直线与椭圆交点的横坐标，用来确定实线弧和虚线弧的分界角度
        double a2 = Math.pow(a, 2);
        // Substituting the side line into the ellipse gives a quadratic whose roots are x = a (the
        // side's own end) and a(H²-b²)/(H²+b²). cx2 takes the second root, relative to the centre.
        double b2 = Math.pow(halfLastHeight, 2);
        double aa = b2 + Math.pow(k, 2) * a2;
        float sc = (float) (aa - Math.pow(toCenterHeight, 2));
        float bb = (float) (-a2 * k * toCenterHeight);
        float root = (float) (halfLastHeight * a * Math.sqrt(sc));
        // Example: a=50, b=12.5, H=187.5 gives cx2 about 49.56 from the centre.
        float cx2 = (float) ((-root - bb) / aa) + endCenterX;
        float y1 = cy - k * right;
        float cy2 = k * cx2 + y1;
        if (HandWritingViewHelper.DEBUG) {
            float cx1 = (float) ((root - bb) / aa) + endCenterX;
            HWLogUtils.i(TAG, "斜率 = " + k + " sc= " + sc + "； 交点1 = " + cx1 + "；"
                    + (y1 + k * cx1) + "； 交点2 = " + cx2 + "；" + cy2);
        }

        // Converts that x into an arc angle above the right end: acos(49.56/50) gives about -7.6°.
        float startAngle = (float) -Math.toDegrees((Math.acos((cx2 - endCenterX) / a)));
        // Mirrors the angle about the vertical axis: -7.6° becomes -172.4°.
        float endAngle = -180 - startAngle;

        // The solid arc sweeps from the start angle through the bottom, about 195° in the example,
        // and the dashed arc covers the remaining top part.
        drawOvalArc(canvas, paint, nowLeft, nowTop, nowRight, nowBottom, startAngle, endAngle, redrawing, rect);
        drawOvalArc(canvas, sDashPaint, nowLeft, nowTop, nowRight, nowBottom, endAngle, startAngle, redrawing, rect);
    }

    private void drawOvalArc(Canvas canvas, Paint paint, float left, float top, float right, float bottom,
                             float startAngle, float endAngle, boolean redrawing, RectF rect) {

        float sweepAngle = endAngle - startAngle;
        // Non-positive sweeps wrap by 360: -164.8 becomes 195.2, and equal angles give a full 360°
        // oval.
        if (!(sweepAngle > 0)) {
            sweepAngle += 360;
        }

        mOvalRectF.set(left, top, right, bottom);
        Path arcPath = initGeometryPath();
        arcPath.addArc(mOvalRectF, startAngle, sweepAngle); //0~180 椭圆显示下半部分
        if (redrawing) {
            reDrawDeletePath(arcPath, paint, rect);
        } else {
            drawPath(canvas, paint, arcPath);
        }
    }

    /**
     * Plain drawing with no guide lines, shifted by dx/dy.
     */
    @Override
    protected void drawPathInfoInner(Canvas canvas, PathInfo pathInfo, Paint paint, float dx, float dy) {
        drawCone(canvas, pathInfo, paint, dx, dy, false);
    }

    /**
     * Live preview while dragging. The corners are normalised with min/max, so any drag direction
     * works.
     */
    @Override
    protected void onDrawInner(Canvas canvas, PathInfo tempPathInfo, Paint paint, float startX, float startY, float endX, float endY) {
        float left = Math.min(startX, endX);
        float right = Math.max(startX, endX);
        float top = Math.min(startY, endY);
        float bottom = Math.max(startY, endY);
        float temHeight = bottom - top;
        float ovalHeight = (right - left) * sOvalAspectRatio;
        // Same size rule as recording, so the preview and the saved shape agree.
        if (ovalHeight > temHeight - HWGlobalConfig.sDragPointDiameter) return;
        drawCone(canvas, paint, left, top, right, bottom, -(temHeight - ovalHeight));
    }

    /**
     * Replays the stored cone into the erase-redraw path without a canvas or guide lines.
     */
    @Override
    protected void reDrawDeletePathInner(PathInfo pathInfo, Paint paint, RectF rect) {
        if (isPointsInvalidate(pathInfo, 5)) return;

        PointInfo heightPoint = getPoint(pathInfo, 4);
        drawCone(null, paint, pathInfo.left, pathInfo.top, pathInfo.right, pathInfo.bottom, heightPoint.y,
                true, rect, false);
    }

    @Override
    protected void fillPathInner(Path path, PathInfo pathInfo) {

    }

    /**
     * Hit-tests the eraser against the base oval, using the eraser's end point only, and against
     * both slant sides from the apex (centre x, top) to the oval's right and left points.
     */
    @Override
    protected boolean doDeleteInner(PathInfo pathInfo, float startX, float startY, float endX, float endY, float width) {
        if (isPointsInvalidate(pathInfo, 5)) return false;

        PointInfo topPoint = getPoint(pathInfo, 0);
        PointInfo rightPoint = getPoint(pathInfo, 1);
        PointInfo bottomPoint = getPoint(pathInfo, 2);
        PointInfo leftPoint = getPoint(pathInfo, 3);
        float a = (pathInfo.right - pathInfo.left) / 2;
        float b = (bottomPoint.y - topPoint.y) / 2;
        float ox = (pathInfo.left + pathInfo.right) / 2;
        float oy = pathInfo.bottom - b; //得到椭圆圆心坐标
        // The oval's semi-axes come from the bounds' half-width and half the distance between
        // points 0 and 2, centred b above the bottom.
        boolean result = MathArithmetic.checkOvalDelete(ox, oy, a, b, endX, endY, width)
            || MathArithmetic.checkDelete(ox, pathInfo.top, rightPoint.x, rightPoint.y,
                startX, startY, endX, endY, width)
            || MathArithmetic.checkDelete(ox, pathInfo.top, leftPoint.x, leftPoint.y,
                startX, startY, endX, endY, width);
        return result;
    }

    @Override
    protected void deletePathInfoInner(PathInfo pathInfo, Paint paint) {

    }

}
