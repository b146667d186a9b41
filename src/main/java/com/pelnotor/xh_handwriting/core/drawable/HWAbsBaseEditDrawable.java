/*
 * Abstract base for editable geometric shapes: it keeps a GeometryEditPathInfo's points inside the
 * config bounds (inset for drag handles), places drag-handle ImageViews relative to the shape's
 * top-left corner, and applies moves, drags, scales and rotations to pointsList. After changing
 * points it recomputes left/top/right/bottom, or copies them from temp or caller values, and
 * passes them to mConfig.updateRange. Public interface methods mostly forward to abstract *Inner
 * hooks that each subclass implements. Matrix-based scale and rotate follow a fixed order: the
 * pathInfo transform runs, isPointsArrayOutOfBounds checks dstPointsArray, and only then
 * updateEditPathInfoByMatrix copies the mapped points back into pointsList.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;
import com.pelnotor.xh_handwriting.R;
import com.pelnotor.xh_handwriting.inner.DragPoint;
import com.pelnotor.xh_handwriting.inner.GeometryEditPathInfo;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.math.MathArithmetic;
import com.pelnotor.xh_handwriting.utils.HWLogUtils;
import com.pelnotor.xh_handwriting.utils.HWMatrixUtils;
import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;
import com.pelnotor.xh_handwriting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: HWAbsBaseEditDrawable
 * @Description: 编辑基本画类
 */
public abstract class HWAbsBaseEditDrawable extends HWAbsBaseDrawable implements HWEditDrawable{

    /**
     * Codes returned by getScaleType: SCALE_X for horizontal-only movement, SCALE_Y for
     * vertical-only movement, SCALE_XY for everything else.
     */
    protected static final int SCALE_X = 0;
    protected static final int SCALE_Y = 1;
    protected static final int SCALE_XY = 2;

    public HWAbsBaseEditDrawable(DrawType drawType, HWDrawableConfig config) {
        super(drawType, config);
    }

    /**
     * 新增 PointInfo 对象
     * @param newX
     * @param newY
     * @param index
     * @return
     */
    protected PointInfo obtainGeometryPoint(float newX, float newY, int index) {
        // Builds a standalone point without adding it to any list; index is the label used by drag
        // view tags and by getOffsetPoint lookups.
        PointInfo pointInfo = new PointInfo();
        pointInfo.x = newX;
        pointInfo.y = newY;
        pointInfo.index = index;
        return pointInfo;
    }

    @Override
    public boolean isGeometryEditInvalid(float left, float top, float right, float bottom) {
        // A box edge beyond the inset limits is rejected before any shape-specific rule; e.g. with
        // a left limit of 40, a left of 35 is invalid whatever the subclass says.
        int eLeft = getLeftLimit();
        int eTop = getTopLimit();
        int eRight = getRightLimit();
        int eBottom = getBottomLimit();
        boolean invalidRange = left < eLeft || top < eTop || right > eRight || bottom > eBottom;
        // Short-circuits, so the subclass check runs only for a box inside the limits.
        return invalidRange || isGeometryEditInvalidInner(left, top, right, bottom);
    }

    @Override
    public void recordGeometryPathInfo(int brushColor, GeometryEditPathInfo pathInfo, float left, float top, float right, float bottom) {
        pathInfo.color = brushColor;
        pathInfo.drawType = mDrawType.getCode();
        // The subclass receives pathInfo's tempLeft/tempTop/tempRight/tempBottom rather than the
        // method's box parameters, so those temp fields must be set before this call.
        recordGeometryPathInfoInner(pathInfo, pathInfo.tempLeft, pathInfo.tempTop, pathInfo.tempRight, pathInfo.tempBottom);
    }

    /**
     * 初始化新增“拉伸点” View
     * @param pathInfo
     * @param newPoint
     * @param rootView
     * @param supplement 是否补充的点
     * @return
     */
    protected DragPoint initAddDragPoint(GeometryEditPathInfo pathInfo, PointInfo newPoint, ViewGroup rootView, boolean supplement) {
        // The handle is inflated without a parent, tagged, and then added to rootView with margins
        // that put it at the point's position.
        ImageView dragPointView = (ImageView) View.inflate(rootView.getContext(), R.layout.layout_item_drag_point, null);
        dragPointView.setTag(getDragViewTag(newPoint, supplement));
        rootView.addView(dragPointView, initDragViewParams(pathInfo, newPoint));
        return new DragPoint(dragPointView, newPoint, supplement);
    }

    /**
     * 根据坐标点索引获取拉伸点View的 tag 值
     * @param dragPoint
     * @param supplement 是否补充的点
     * @return
     */
    private String getDragViewTag(PointInfo dragPoint, boolean supplement) {
        // Regular and supplementary points can share an index and still get distinct tags; e.g.
        // index 2 gives "2" for a regular point and "e_2" for a supplementary one.
        return supplement ? "e_" + dragPoint.index : String.valueOf(dragPoint.index);
    }

    /**
     * 初始化拉伸点 View 的 LayoutParams
     * @param pathInfo
     * @param point
     * @return
     */
    private RelativeLayout.LayoutParams initDragViewParams(GeometryEditPathInfo pathInfo, PointInfo point) {
        return getDragViewParams(null, pathInfo, point);
    }

    /**
     * 获取拉伸点 View 的 LayoutParams
     * @param layoutParams
     * @param pathInfo
     * @param point
     * @return
     */
    private RelativeLayout.LayoutParams getDragViewParams(RelativeLayout.LayoutParams layoutParams, GeometryEditPathInfo pathInfo, PointInfo point) {
        // When updating, the view's existing params object is reused so only the margins change; a
        // new one is sized sDragPointDiameter square.
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(HWGlobalConfig.sDragPointDiameter, HWGlobalConfig.sDragPointDiameter);
        }
        // Margins are the point relative to the shape's top-left plus sImgBtnDiameter; e.g.
        // point.x 150, pathInfo.left 100, sImgBtnDiameter 20 gives a left margin of 70 after
        // rounding.
        int pointLeft = Math.round(point.x - pathInfo.left + HWGlobalConfig.sImgBtnDiameter);
        int pointTop = Math.round(point.y - pathInfo.top + HWGlobalConfig.sImgBtnDiameter);
        layoutParams.setMargins(pointLeft, pointTop, 0, 0);
        return layoutParams;
    }

    @Override
    public List<DragPoint> initAddEditDragPointView(GeometryEditPathInfo pathInfo, ViewGroup rootView) {
        return initAddEditDragPointViewInner(pathInfo, rootView);
    }

    /**
     * Returns null instead of an empty list when pointsList is empty, even if extraDragPoints has
     * entries.
     */
    protected List<DragPoint> initAddEditDragPointViewInner(GeometryEditPathInfo pathInfo, ViewGroup rootView) {
        List<PointInfo> dragPoints = pathInfo.pointsList;
        if (Utils.isListEmpty(dragPoints)) {
            return null;
        }
        List<DragPoint> list = new ArrayList<>();
        for (PointInfo point : dragPoints) {
            // Points with a negative index get no handle.
            if (point.index < 0) {
                continue;
            }
            DragPoint view = initAddDragPoint(pathInfo, point, rootView, false);
            list.add(view);
        }
        // Supplementary handles come after the regular ones and are not filtered by index.
        List<PointInfo> dragExtraPoints = pathInfo.extraDragPoints;
        if (Utils.isListNotEmpty(dragExtraPoints)) {
            for (PointInfo point : dragExtraPoints) {
                DragPoint view = initAddDragPoint(pathInfo, point, rootView, true);
                list.add(view);
            }
        }
        return list;
    }

    @Override
    public void drawEditPathInfo(Canvas canvas, GeometryEditPathInfo pathInfo, Paint paint) {
        drawEditPathInfoInner(canvas, pathInfo, paint);
    }

    //============================================== 坐标点检验相关，防止坐标点超出范围 ============================================

    public int getLeftLimit() {
        // Each limit insets the config bound by sDragPointRadius + sImgBtnDiameter; e.g. config
        // left 0, radius 10, button diameter 30 gives 40.
        return mConfig.getLeftLimit() + HWGlobalConfig.sDragPointRadius + HWGlobalConfig.sImgBtnDiameter;
    }

    public int getTopLimit() {
        return mConfig.getTopLimit() + HWGlobalConfig.sDragPointRadius + HWGlobalConfig.sImgBtnDiameter;
    }

    public int getRightLimit() {
        return mConfig.getRightLimit() - HWGlobalConfig.sDragPointRadius - HWGlobalConfig.sImgBtnDiameter;
    }

    public int getBottomLimit() {
        // The bottom limit is inset one pixel further than the other three edges.
        return mConfig.getBottomLimit() - HWGlobalConfig.sDragPointRadius - HWGlobalConfig.sImgBtnDiameter - 1;
    }

    /**
     * Clamps the target into [left limit, right limit]; inside that range the int cast truncates
     * toward zero, e.g. 40.9 becomes 40.
     */
    protected int getTempX(float x, float distanceX) {
        float curX = x + distanceX;
        int eLeft = getLeftLimit();
        int eRight = getRightLimit();
        if (curX < eLeft) {
            return eLeft;
        }
        if (curX > eRight) {
            return eRight;
        }
        return (int) curX;
    }

    protected int getTempY(float y, float distanceY) {
        float curY = y + distanceY;
        int eTop = getTopLimit();
        int eBottom = getBottomLimit();
        if (curY < eTop) {
            return eTop;
        }
        if (curY > eBottom) {
            return eBottom;
        }
        return (int) curY;
    }

    protected int getValidateDistanceX(PointInfo point, float distanceX) {
        return getValidateDistanceX(point.x, distanceX);
    }

    /**
     * Returns the movement that lands curX on the nearest limit when the full move would pass it;
     * e.g. curX 100, distanceX 500, right limit 400 gives 300, and the result is rounded.
     */
    protected int getValidateDistanceX(float curX, float distanceX) {
        float x = curX + distanceX;
        int eLeft = getLeftLimit();
        int eRight = getRightLimit();
        if (x > eRight) {
            return Math.round(eRight - curX);
        } else if (x < eLeft) {
            return Math.round(eLeft - curX);
        }
        return Math.round(distanceX);
    }

    protected int getValidateDistanceY(PointInfo point, float distanceY) {
        // Same clamp as the float overload, done by reassigning distanceY before rounding.
        float y = point.y + distanceY;
        int eTop = getTopLimit();
        int eBottom = getBottomLimit();
        if (y < eTop) {
            distanceY = eTop - point.y;
        }
        if (y > eBottom) {
            distanceY = eBottom - point.y;
        }
        return Math.round(distanceY);
    }

    protected int getValidateDistanceY(float curY, float distanceY) {
        float y = curY + distanceY;
        int eTop = getTopLimit();
        int eBottom = getBottomLimit();
        if (y > eBottom) {
            return Math.round(eBottom - curY);
        } else if (y < eTop) {
            return Math.round(eTop - curY);
        }
        return Math.round(distanceY);
    }

    /**
     * 判断指定点是否超出画布范围
     * @param x 指定点横坐标
     * @param y 指定点纵坐标
     * @return 是否超出画布范围
     */
    protected boolean isOutRange(float x, float y) {
        // Limits are inclusive: a point lying exactly on a limit counts as in range.
        return x < getLeftLimit() || x > getRightLimit() ||
                y < getTopLimit() || y > getBottomLimit();
    }

    //===================================  基本的 PointsList 操作  ====================

    protected PointInfo getPoint(PathInfo pathInfo, int index) {
        // Throws NullPointerException with a message instead of returning null when pointsList is
        // empty.
        PointInfo pointInfo = getOffsetPoint(pathInfo, index, 0);
        if (pointInfo == null) {
            throw new NullPointerException("获取点失败");
        }
        return pointInfo;
    }

    /**
     * 根据 curPoint 坐标点 index 值及 offsetIndex 的值，获取集合中的坐标点
     * 附带首尾相连
     * @param pathInfo
     * @param curPoint
     * @param offsetIndex 坐标点索引偏移量，eg : 当 curPoint 坐标索引值 index = 2,偏移值为 1，则表示获取索引值为 3 的坐标点
     * @return offsetIndex 偏移后的坐标点
     */
    protected PointInfo getOffsetPoint(PathInfo pathInfo, PointInfo curPoint, int offsetIndex) {
        return getOffsetPoint(pathInfo, curPoint.index, offsetIndex);
    }

    protected PointInfo getOffsetPoint(PathInfo pathInfo, int curPointIndex, int offsetIndex) {
        return getOffsetPoint(pathInfo.pointsList, curPointIndex, offsetIndex);
    }

    protected PointInfo getExtraPoint(GeometryEditPathInfo pathInfo, int curPointIndex) {
        // Same as getPoint but looks in extraDragPoints, and throws when that list is empty.
        PointInfo pointInfo = getOffsetPoint(pathInfo.extraDragPoints, curPointIndex, 0);
        if (pointInfo == null) {
            throw new NullPointerException("获取额外点失败");
        }
        return pointInfo;
    }

    /**
     * 获取 pathInfo 中 extraDragPoints 的坐标点
     * @param pathInfo
     * @param curPoint 目前坐标点
     * @param offsetIndex 坐标点索引偏移量，eg : 当 curPoint 坐标索引值 index = 2,偏移值为 1，则表示获取索引值为 3 的坐标点
     * @return
     */
    protected PointInfo getOffsetExtraPoint(GeometryEditPathInfo pathInfo, PointInfo curPoint, int offsetIndex) {
        return getOffsetPoint(pathInfo.extraDragPoints, curPoint.index, offsetIndex);
    }

    protected PointInfo getOffsetPoint(List<PointInfo> dragPoints, int curPointIndex, int offsetIndex) {
        // An empty list yields null, which getPoint and getExtraPoint turn into an exception.
        if (Utils.isListEmpty(dragPoints)) {
            return null;
        }
        int listSize = dragPoints.size();
        // Only indices past the end are wrapped, so the last point's successor is the first; e.g.
        // size 4, current 3, offset 2 gives 5, then 1. The sum must not be negative.
        int index = curPointIndex + offsetIndex;
        while (index >= listSize) {
            index -= listSize;
        }
        return dragPoints.get(index);
    }

    //===================================  拉伸操作方法  ==============================================

    /**
     * 判断指定滑动位移，当前拉伸点拉伸是否合法
     * 防止出现以交叉、非法点
     * @param pathInfo
     * @param dragPoint
     * @param distanceX
     * @param distanceY
     * @param validateDistance 当拉伸点之间间距小于该距离时，不允许拉伸
     * @return
     */
    protected boolean isDragViewCanNotMove(GeometryEditPathInfo pathInfo, PointInfo dragPoint, float distanceX, float distanceY, int validateDistance) {
        int curRealIndex = dragPoint.index;
        int size = pathInfo.pointsList.size();
        // 查找参照坐标点索引
        int opposeRealIndex;
        // NUMBER_AXIS and COORDINATE compare the dragged point with the last point in the list;
        // other shapes use the point two steps ahead around the loop, e.g. index 3 of 4 gives 5 -
        // 4 = 1.
        boolean isNumberAxis = mDrawType == DrawType.NUMBER_AXIS || mDrawType == DrawType.COORDINATE;
        boolean validationButton = false;
        if (isNumberAxis) {
            opposeRealIndex = size - 1;
        } else {
            opposeRealIndex = curRealIndex + 2;
            if (opposeRealIndex >= size) {
                opposeRealIndex -= size;
            }
        }
        float curX = dragPoint.x + distanceX;
        float curY = dragPoint.y + distanceY;
        PointInfo opposePoint = pathInfo.pointsList.get(opposeRealIndex);
        // 参照点的 x 坐标值，梯形特殊处理
        float opposeX = opposePoint.x;
        // For a trapezium, x is compared with the partner point (0 with 1, 2 with 3), while y
        // still comes from the point two steps ahead.
        if (mDrawType == DrawType.TRAPEZIUM) {
            switch (curRealIndex) {
                case 0:
                    opposeX = pathInfo.pointsList.get(1).x;
                    break;
                case 1:
                    opposeX = pathInfo.pointsList.get(0).x;
                    break;
                case 2:
                    opposeX = pathInfo.pointsList.get(3).x;
                    break;
                case 3:
                    opposeX = pathInfo.pointsList.get(2).x;
                    break;
            }
        }
        float opposeY = opposePoint.y;
        boolean isInvalid;
        // For axis types only a purely horizontal or purely vertical drag is measured; a drag
        // along both axes at once is always refused.
        if (isNumberAxis) {
            // 判断是水平的和垂直的，两个方向同时移动视为不合法
            if (distanceX == 0) {
                isInvalid = Math.abs(opposeY - curY) < validateDistance;
            } else if (distanceY == 0) {
                isInvalid = Math.abs(opposeX - curX) < validateDistance;
            } else {
                isInvalid = true;
            }
        } else {
            // Other shapes are refused when the new position comes within validateDistance of the
            // reference point on either axis.
            isInvalid = Math.abs(opposeX - curX) < validateDistance || Math.abs(opposeY - curY) < validateDistance;
        }
        // Once not too close, each corner must stay on its own side of the reference by
        // validateDistance: 0 above and left, 1 above and right, 2 below and right, 3 below and
        // left. Axis types test only one of those directions. E.g. index 0, reference (200,200),
        // distance 20, new (190,150): 190 > 180, so the drag is refused. Indices above 3 pass.
        if (!isInvalid) {
            switch (curRealIndex) {
                case 0:
                    if (isNumberAxis) {
                        validationButton = curY > opposeY - validateDistance;
                    } else {
                        validationButton = curY > opposeY - validateDistance || curX > opposeX - validateDistance;
                    }
                    break;
                case 1:
                    if (isNumberAxis) {
                        validationButton = curX < opposeX + validateDistance;
                    } else {
                        validationButton = curX < opposeX + validateDistance || curY > opposeY - validateDistance;
                    }
                    break;
                case 2:
                    if (isNumberAxis) {
                        validationButton = curY < opposeY + validateDistance;
                    } else {
                        validationButton = curY < opposeY + validateDistance || curX < opposeX + validateDistance;
                    }
                    break;
                case 3:
                    if (isNumberAxis) {
                        validationButton = curX > opposeX - validateDistance;
                    } else {
                        validationButton = curX > opposeX - validateDistance || curY < opposeY + validateDistance;
                    }
                    break;
            }
            return validationButton;
        }
        return isInvalid;
    }

    /**
     * 更新 range 参数
     * 与 pathInfo 的 left top right bottom 的参数含义匹配
     * @param pathInfo
     */
    protected void updateEditPathInfoRange(GeometryEditPathInfo pathInfo) {
        // Recomputes the bounding box from every point; an empty list leaves pathInfo and the
        // config range unchanged.
        List<PointInfo> points = pathInfo.pointsList;
        if (Utils.isListEmpty(points)) {
            return;
        }
        float left = Float.MAX_VALUE;
        float top = Float.MAX_VALUE;
        float right = Float.MIN_VALUE;
        float bottom = Float.MIN_VALUE;
        for (PointInfo point : points) {
            left = Math.min(left, point.x);
            top = Math.min(top, point.y);
            right = Math.max(right, point.x);
            bottom = Math.max(bottom, point.y);
        }
        pathInfo.left = left;
        pathInfo.top = top;
        pathInfo.right = right;
        pathInfo.bottom = bottom;
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "updatePathRangeInfo() >>> left:" + left + ", top:" + top + ", right:" + right + ", bottom:" + bottom);
        }
        // 根据坐标点更新边界值
        mConfig.updateRange(left, top, right, bottom);
    }

    /**
     * 更新坐标点坐标值
     * @param point
     * @param distanceX
     * @param distanceY
     */
    protected void updatePointInfo(PointInfo point, float distanceX, float distanceY) {
        // Both coordinates pass through keepDecimalPoint1 before clamping.
        float tempX = HandWritingCacheUtils.keepDecimalPoint1(point.x + distanceX);
        float tempY = HandWritingCacheUtils.keepDecimalPoint1(point.y + distanceY);
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "updateDragPointInfo() >>> tempX : " + tempX + ",tempY : " + tempY);
        }
        // Each axis is clamped on its own, so a drag past a corner slides along the edge instead
        // of being rejected.
        int eLeft = getLeftLimit();
        int eTop = getTopLimit();
        int eRight = getRightLimit();
        int eBottom = getBottomLimit();
        if (tempX < eLeft) {
            tempX = eLeft;
        }
        if (tempY < eTop) {
            tempY = eTop;
        }
        if (tempX > eRight) {
            tempX = eRight;
        }
        if (tempY > eBottom) {
            tempY = eBottom;
        }
        point.update(tempX, tempY);
    }

    /**
     * 更新拉伸点 View 相关参数
     * @param pathInfo
     * @param views
     */
    public void updateDragPoints(GeometryEditPathInfo pathInfo, List<DragPoint> views) {
        // Margins are derived from each point and pathInfo.left/top, so call this after the points
        // and the range have been updated.
        if (Utils.isListEmpty(views)) {
            return;
        }
        for (DragPoint view : views) {
            updateDragViewParams(pathInfo, view);
        }
    }

    /**
     * 更新拉伸点 View 相关参数
     * @param pathInfo
     * @param dragView
     */
    private void updateDragViewParams(GeometryEditPathInfo pathInfo, DragPoint dragView) {
        ImageView dragPoint = dragView.getDragView();
        PointInfo point = dragView.getPointInfo();
        // The cast requires the handle to carry RelativeLayout.LayoutParams, which
        // initAddDragPoint supplies; setLayoutParams makes the view lay out again at the new
        // margins.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dragPoint.getLayoutParams();
        dragPoint.setLayoutParams(getDragViewParams(layoutParams, pathInfo, point));
    }

    @Override
    public boolean updateEditDragPoint(GeometryEditPathInfo pathInfo, PointInfo dragPoint, float distanceX, float distanceY, boolean supplement) {
        // A zero movement returns false without calling the subclass.
        if (distanceX == 0 && distanceY == 0) {
            return false;
        }
        return updateEditDragPointInner(pathInfo, dragPoint, distanceX, distanceY, supplement);
    }

    @Override
    public void updateEditPathInfo(GeometryEditPathInfo pathInfo, float distanceX, float distanceY, float originLeft, float originTop, float originRight, float originBottom) {
        if (!pathInfo.pointsList.isEmpty()){
            PointInfo first = pathInfo.pointsList.get(0);
        }

        // With both a matrix and source bounds, the box is recomputed from the moved points;
        // otherwise the caller's origin values become the box, so they must already describe the
        // moved shape.
        if (pathInfo.getMatrix() != null && pathInfo.getSrcBounds() != null) {
            // 有 matrix，平移 pointsList 后根据坐标点重新计算边界
            HWLogUtils.w(TAG, "=== updateEditPathInfo: 平移操作（有旋转） ===");
            HWLogUtils.w(TAG, "平移距离: distanceX=" + distanceX + ", distanceY=" + distanceY);
            HWLogUtils.w(TAG, "平移前 srcBounds: " + pathInfo.getSrcBounds());
            HWLogUtils.w(TAG, "平移前 left/top/right/bottom: " + pathInfo.left + "/" + pathInfo.top + "/" + pathInfo.right + "/" + pathInfo.bottom);

            // The translation here is applied to every point without clamping to the limits.
            for (PointInfo point : pathInfo.pointsList) {
                float tempX = HandWritingCacheUtils.keepDecimalPoint1(point.x + distanceX);
                float tempY = HandWritingCacheUtils.keepDecimalPoint1(point.y + distanceY);
                point.update(tempX, tempY);
            }

            HWLogUtils.w(TAG, "更新后 pointsList: " + pathInfo.pointsList);
            // 仅更新 left/top/right/bottom 统计
            updateEditPathInfoRange(pathInfo);
            HWLogUtils.w(TAG, "平移后 left/top/right/bottom: " + pathInfo.left + "/" + pathInfo.top + "/" + pathInfo.right + "/" + pathInfo.bottom);
            HWLogUtils.w(TAG, "平移后 srcBounds: " + pathInfo.getSrcBounds());
        } else {
            // 无 matrix，直接平移所有点
            for (PointInfo point : pathInfo.pointsList) {
                float tempX = HandWritingCacheUtils.keepDecimalPoint1(point.x + distanceX);
                float tempY = HandWritingCacheUtils.keepDecimalPoint1(point.y + distanceY);
                point.update(tempX, tempY);
            }
            // 使用传入的边界值
            pathInfo.left = originLeft;
            pathInfo.top = originTop;
            pathInfo.right = originRight;
            pathInfo.bottom = originBottom;
        }
        // 更新 range
        mConfig.updateRange(pathInfo.left, pathInfo.top, pathInfo.right, pathInfo.bottom);
    }

    /**
     * 将 pathInfo 的 temp 与 left top right bottom 等参数同步
     * @param pathInfo
     */
    protected void updateGeometryTempRange(GeometryEditPathInfo pathInfo) {
        // Copies the temp box into the live box and config range; updateScaleEditPathInfo calls it
        // after remapping the points.
        pathInfo.left = pathInfo.tempLeft;
        pathInfo.top = pathInfo.tempTop;
        pathInfo.right = pathInfo.tempRight;
        pathInfo.bottom = pathInfo.tempBottom;
        mConfig.updateRange(pathInfo.left, pathInfo.top, pathInfo.right, pathInfo.bottom);
    }

    /**
     * 使用矩阵缩放指定范围
     * @param pathInfo
     * @param centerRealIndex “中心点”索引偏移值
     * @param curPoint
     * @param distanceX 滑动距离 x
     * @param distanceY 滑动距离 y
     * @param validateDistance 最小拉伸距离，当达到此值时，不允许拉伸
     * @return
     */
    protected boolean updateMatrixScaleEditPathInfo(GeometryEditPathInfo pathInfo, int centerRealIndex, PointInfo curPoint, float distanceX,
                                                    float distanceY, int validateDistance) {
        // The centre is found by index offset around pointsList; e.g. offset 2 from index 1 of 4
        // points gives index 3. An empty list returns false.
        PointInfo centerPoint = getOffsetPoint(pathInfo, curPoint, centerRealIndex);
        if (centerPoint == null) {
            return false;
        }
        return updateMatrixScaleEditPathInfo(pathInfo, centerPoint, curPoint, distanceX, distanceY, validateDistance);
    }

    /**
     * 使用 matrix 缩放指定拉伸点，使其在达到指定的坐标位置时，缩放效果生效
     * @param pathInfo
     * @param centerPoint 中心坐标点
     * @param curPoint 当前拉伸点
     * @param distanceX x 轴方向滑动的距离
     * @param distanceY y 轴方向滑动的距离
     * @param validateDistance 最小拉伸间距
     * @return
     */
    protected boolean updateMatrixScaleEditPathInfo(GeometryEditPathInfo pathInfo, PointInfo centerPoint, PointInfo curPoint, float distanceX,
                                                    float distanceY, int validateDistance) {
        float tempStartX = curPoint.x;
        float tempStartY = curPoint.y;
        float tempX = tempStartX + distanceX;
        float tempY = tempStartY + distanceY;
        int eLeft = getLeftLimit();
        int eTop = getTopLimit();
        int eRight = getRightLimit();
        int eBottom = getBottomLimit();
        // The drag target is clamped to the limits before the scale factor is derived.
        if (tempX < eLeft) {
            tempX = eLeft;
        }
        if (tempY < eTop) {
            tempY = eTop;
        }
        if (tempX > eRight) {
            tempX = eRight;
        }
        if (tempY > eBottom) {
            tempY = eBottom;
        }
        // Uniform scale is the new distance to the centre divided by the old one; e.g. old 100,
        // new 150 gives 1.5 on both axes about the centre.
        float oldSpace = MathArithmetic.lineSpace(curPoint, centerPoint);
        float newSpace = MathArithmetic.lineSpace(tempX, tempY, centerPoint.x, centerPoint.y);
        float scale = newSpace / oldSpace;
        pathInfo.doScale(scale, scale, centerPoint.x, centerPoint.y);
        // 防止最小拉伸间距、防止越界
        if (isPointsArrayOutOfBounds(pathInfo, validateDistance)) {
            return false;
        }
        boolean result = updateEditPathInfoByMatrix(pathInfo);
        if (result) {
            // The rotation base state is reset only when the new points were applied.
            pathInfo.resetRotateBaseState();
        }
        return result;
    }

    /**
     * 更新拉伸信息
     * @param pathInfo
     * @return
     */
    protected boolean updateScaleEditPathInfo(GeometryEditPathInfo pathInfo) {
        float left = pathInfo.left;
        float top = pathInfo.top;
        float right = pathInfo.right;
        float bottom = pathInfo.bottom;
        // Width and height are floored at 1 so a flat shape does not divide by zero.
        float curWidth = Math.max(right - left, 1);
        float curHeight = Math.max(bottom - top, 1);
        float newWidth = pathInfo.tempRight - pathInfo.tempLeft;
        float newHeight = pathInfo.tempBottom - pathInfo.tempTop;
        for (PointInfo p : pathInfo.pointsList) {
            // Each point keeps its relative position in the box; e.g. left 100, width 200, x 150
            // gives 0.25, and with tempLeft 100 and new width 400 the point moves to 200.
            float widthScale = (p.x - left) / curWidth;
            float heightScale = (p.y - top) / curHeight;
            float tempX = HandWritingCacheUtils.keepDecimalPoint1(newWidth * widthScale + pathInfo.tempLeft);
            float tempY = HandWritingCacheUtils.keepDecimalPoint1(newHeight * heightScale + pathInfo.tempTop);
            if (HandWritingViewHelper.DEBUG) {
                HWLogUtils.i(TAG, "scaleX = " + widthScale + ", scaleY = " + heightScale + ", tempX = " + tempX + ", tempY = " + tempY + ",width =" + curWidth + ",height = " + curHeight);
            }
            p.update(tempX, tempY);
        }
        updateGeometryTempRange(pathInfo);
        return true;
    }

    /**
     * 通过当前 Matrix 对象的矩形映射关系，更新当前 pointsList 的坐标点值
     * @param pathInfo
     * @return
     */
    protected boolean updateEditPathInfoByMatrix(GeometryEditPathInfo pathInfo) {
        // Copies the mapped array into pointsList, then recomputes the range; always returns true.
        HWMatrixUtils.updatePointsListByFloatArray(pathInfo.pointsList, pathInfo.dstPointsArray);
        updateEditPathInfoRange(pathInfo);
        return true;
    }

    protected boolean isPointsArrayOutOfBounds(GeometryEditPathInfo pathInfo) {
        // A validateDistance of -1 turns off the spacing check and leaves only the bounds check.
        return isPointsArrayOutOfBounds(pathInfo, -1);
    }
    /**
     * 当前拉伸点信息是否越界
     * @param pathInfo 当前基础绘制信息
     * @param validateDistance 验证拉伸点最小间距
     * @return true: 越界了或者上一个点的后一个点小于指定的最小距离
     */
    protected boolean isPointsArrayOutOfBounds(GeometryEditPathInfo pathInfo, int validateDistance) {
        float dstPointsArray[] = pathInfo.dstPointsArray;
        if (Utils.isFloatArrayEmpty(dstPointsArray)) {
            return true;
        }
        int eLeft = getLeftLimit();
        int eTop = getTopLimit();
        int eRight = getRightLimit();
        int eBottom = getBottomLimit();
        // The array holds x,y pairs, so half its length is the point count; i << 1 is the x slot
        // and the next slot is y.
        int length = dstPointsArray.length >> 1;
        float tempLeft = Float.MAX_VALUE;
        float tempTop = Float.MAX_VALUE;
        float tempRight = Float.MIN_VALUE;
        float tempBottom = Float.MIN_VALUE;
        // The -1 start gives the first point no predecessor; spacing is checked only between
        // consecutive points, not from the last point back to the first.
        float lastX = -1;
        float lastY = -1;
        // 校验是否越界
        for (int i = 0; i < length; i++) {
            int index = i << 1;
            float curX = dstPointsArray[index];
            float curY = dstPointsArray[index + 1];
            float x = HandWritingCacheUtils.keepDecimalPoint1(curX);
            float y = HandWritingCacheUtils.keepDecimalPoint1(curY);
            if (validateDistance > 0 && lastX > 0 && lastY > 0) {
                double distance = MathArithmetic.lineSpace(lastX, lastY, x, y);
                if (distance < validateDistance) {
                    return true;
                }
            }
            tempLeft = Math.min(tempLeft, x);
            tempTop = Math.min(tempTop, y);
            tempRight = Math.max(tempRight, x);
            tempBottom = Math.max(tempBottom, y);
            lastX = x;
            lastY = y;
        }
        // An empty array counts as out of bounds, as handled above.
        return tempLeft < eLeft || tempTop < eTop || tempRight > eRight || tempBottom > eBottom;
    }

    @Override
    public boolean scaleEditPathInfo(GeometryEditPathInfo pathInfo, float distanceX, float distanceY) {
        float left = pathInfo.left;
        float top = pathInfo.top;
        float right = pathInfo.right;
        float bottom = pathInfo.bottom;
        // Resizing pulls the bottom-right corner with the top-left fixed; the new corner is
        // clamped between left/top plus the drag diameter and the right/bottom limits. E.g. left
        // 100, diameter 40 and a proposed right of 120 gives 140.
        int validateLeft = (int) (left + HWGlobalConfig.sDragPointDiameter);
        int validateTop = (int) (top + HWGlobalConfig.sDragPointDiameter);
        int validateRight = getRightLimit();
        int validateBottom = getBottomLimit();
        float x = HandWritingCacheUtils.keepDecimalPoint1(right + distanceX);
        float y = HandWritingCacheUtils.keepDecimalPoint1(bottom + distanceY);
        if (x > validateRight) {
            x = validateRight;
        } else if (x < validateLeft) {
            x = validateLeft;
        }
        if (y > validateBottom) {
            y = validateBottom;
        } else if (y < validateTop) {
            y = validateTop;
        }
        // The subclass scale hook reads this temp box, not the live one.
        pathInfo.tempLeft = left;
        pathInfo.tempTop = top;
        pathInfo.tempRight = x;
        pathInfo.tempBottom = y;
        return scaleEditPathInfoInner(pathInfo);
    }

    /**
     * 根据映射信息旋转几何图形
     * @param pathInfo
     * @param rotateRadius 旋转量
     * @return
     */
    @Override
    public boolean rotateEditPathInfo(GeometryEditPathInfo pathInfo, float rotateRadius) {
        // The rotation is applied to the transform first; if the mapped points leave the limits,
        // false is returned and pointsList is not touched.
        pathInfo.doRotate(rotateRadius);

        // 坐标点校验
        if (isPointsArrayOutOfBounds(pathInfo)) {
            return false;
        }
        // 使用当前的 matrix 映射关系更新坐标点
        return updateEditPathInfoByMatrix(pathInfo);
    }

    //============================================== 获取信息 ===================================

    protected int getScaleType(float distanceX, float distanceY) {
        int scaleType;
        // Exactly one nonzero axis selects a single-axis scale; two zeros also fall through to
        // SCALE_XY.
        if (distanceX != 0 && distanceY == 0) {
            scaleType = SCALE_X;
        } else if (distanceY != 0 && distanceX == 0) {
            scaleType = SCALE_Y;
        } else {
            scaleType = SCALE_XY;
        }
        return scaleType;
    }

    //============================================== 抽象内部方法，具体实现在子类中 ===============================================

    /**
     * 编辑图形路径信息绘制实现方法，具体实现在子类中
     * @param canvas Canvas
     * @param pathInfo 几何图形绘制参考信息
     */
    protected abstract void drawEditPathInfoInner(Canvas canvas, GeometryEditPathInfo pathInfo, Paint paint);

    /**
     * 是否是不合法的几何图形
     * 抽象方法
     * @param left left 左边界值
     * @param top top
     * @param right right
     * @param bottom bottom
     * @return true: 不合法，false: 合法
     */
    protected abstract boolean isGeometryEditInvalidInner(float left, float top, float right, float bottom);

    /**
     * 记录所要编辑的图形信息
     * @param pathInfo 需要记录编辑的信息
     * @param left 矩形方框左边界
     * @param top 矩形方框上边界
     * @param right 矩形方框右边界
     * @param bottom 矩形方框下边界
     */
    protected abstract void recordGeometryPathInfoInner(GeometryEditPathInfo pathInfo, float left, float top, float right, float bottom);

    /**
     * 更新图形缩放信息
     * @param pathInfo GeometryEditPathInfo
     * @return 是否合法
     */
    protected abstract boolean scaleEditPathInfoInner(GeometryEditPathInfo pathInfo);

    /**
     * 更新拉伸点信息，子类实现
     * @param pathInfo 几何图形绘制参考信息
     * @param curPoint 当前拉伸点
     * @param distanceX x 拉伸距离
     * @param distanceY Y 拉伸距离
     * @param supplement
     * @return 是否合法
     */
    protected abstract boolean updateEditDragPointInner(GeometryEditPathInfo pathInfo, PointInfo curPoint, float distanceX, float distanceY, boolean supplement);

}
