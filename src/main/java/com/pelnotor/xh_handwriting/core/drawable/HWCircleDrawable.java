/*
 * Edits a circle through four drag handles, index 0 top, 1 right, 2 bottom and 3 left, keeping its
 * box square. A drag first goes through isCircleDragViewCanNotMove, which writes a candidate
 * square into pathInfo's temp bounds only when both sides reach sCircleLimitDiameter.
 * updateEditCircle then copies those temp bounds into the real bounds, the handles and the config
 * range. Scaling squares the temp box to its shorter side before passing it to
 * updateScaleEditPathInfo.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;
import com.pelnotor.xh_handwriting.inner.GeometryEditPathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.utils.HWLogUtils;

public class HWCircleDrawable extends HWOvalDrawable {
    private static final String TAG = "HWCircleDrawable";
    public HWCircleDrawable(DrawType type, HWDrawableConfig config) {
        super(type, config);
    }

    /**
     * 移动缩放时，判断是否无法移动
     * @param pathInfo 数据类
     * @param dragInfo 拖动点信息
     * @param dx x方向位移
     * @param dy y方向位移
     * @return 无法移动返回true
     */
    protected boolean isCircleDragViewCanNotMove(GeometryEditPathInfo pathInfo, PointInfo dragInfo, float dx, float dy) {
        // A null offset point refuses the move; otherwise its x and y are the anchor from which
        // the square is rebuilt when the sides disagree.
        PointInfo offsetInfo = getOffsetPoint(pathInfo, dragInfo, 2);
        if (null == offsetInfo)
            return true;
        int cx = (int) offsetInfo.x;
        int cy = (int) offsetInfo.y;
        int left = (int) pathInfo.left;
        int top = (int) pathInfo.top;
        int right = (int) pathInfo.right;
        int bottom = (int) pathInfo.bottom;
        // Halving with int truncation gives the dragged edge an even step and each side edge half
        // of it: dx 7.6 gives dxInt 3 and x4 6, and dx -5 gives -2 and -4.
        int dxInt = (int) (dx/2f);
        int dyInt = (int) (dy/2f);
        float x4 = dxInt*2;
        float y4 = dyInt*2;
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "width = " + (right - left) + ", height = " + (bottom-top));
        }
        int i = dragInfo.index;
        // The dragged edge is passed the full step and its two neighbours half of it with opposite
        // signs.
        if (i == 0) {
            top = getTempY(top, y4);
            left = getTempX(left, dyInt);
            right = getTempX(right, -dyInt);
        } else if (i == 1) {
            right = getTempX(right, x4);
            top = getTempY(top, - dxInt);
            bottom = getTempY(bottom, dxInt);
        } else if (i == 2) {
            bottom = getTempY(bottom, y4);
            left = getTempX(left, -dyInt);
            right = getTempX(right, dyInt);
        } else if (i == 3) {
            left = getTempX(left, x4);
            top = getTempY(top, dxInt);
            bottom = getTempY(bottom, -dxInt);
        }
        int width = right - left;
        int height = bottom - top;
        // If the sides still differ, the box is rebuilt from the anchor using the shorter side:
        // width 41 and height 40 give radius 20 and diameter 40, so the dragged edge lies a
        // diameter from the anchor and the neighbours a radius either side of it.
        if (width != height) {
            // 临时宽高：取较小边，按偶数直径对齐
            int radius = Math.min(width, height)/2;
            int diameter = radius*2;
            if (i == 0) {
                // y
                top = getTempY(cy, -diameter);
                // x
                left = getTempX(cx, -radius);
                right = getTempX(cx, radius);
            } else if (i == 1) {
                // x
                right = getTempX(cx, diameter);
                // y
                top = getTempY(cy, -radius);
                bottom = getTempY(cy, radius);
            } else if (i == 2) {
                // y
                bottom = getTempY(cy, diameter);
                // x
                left = getTempX(cx, -radius);
                right = getTempX(cx, radius);
            } else if (i == 3) {
                // x
                left = getTempX(cx, -diameter);
                // y
                top = getTempY(cy, -radius);
                bottom = getTempY(cy, radius);
            }
        }
        // Temp bounds are written only when both sides reach the minimum, so a refused drag leaves
        // the earlier candidate in place; true means refused.
        boolean b = (bottom - top < HWGlobalConfig.sCircleLimitDiameter)
                || (right - left < HWGlobalConfig.sCircleLimitDiameter);
        if (!b) {
            pathInfo.tempLeft = left;
            pathInfo.tempTop = top;
            pathInfo.tempRight = right;
            pathInfo.tempBottom = bottom;
        }
        return b;
    }

    /**
     * 更新圆拖拽点
     * @param pathInfo 数据类
     * @return 更新成功返回true，失败返回false
     */
    protected boolean updateEditCircle(GeometryEditPathInfo pathInfo, PointInfo dragInfo, float dx, float dy) {
        // This reads the temp bounds the check has just written; when the check refuses, nothing
        // changes and false is returned.
        if (isCircleDragViewCanNotMove(pathInfo, dragInfo, dx, dy)) {
            return false;
        }
        float left = pathInfo.tempLeft;
        float top = pathInfo.tempTop;
        float right = pathInfo.tempRight;
        float bottom = pathInfo.tempBottom;
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        // The handles go to the midpoints of the box edges, matching the indices the drag check
        // uses.
        getPoint(pathInfo, 0).update(cx, top);
        getPoint(pathInfo, 1).update(right, cy);
        getPoint(pathInfo, 2).update(cx, bottom);
        getPoint(pathInfo, 3).update(left, cy);
        pathInfo.left = left;
        pathInfo.top = top;
        pathInfo.right = right;
        pathInfo.bottom = bottom;
        mConfig.updateRange(left, top, right, bottom);
        return true;
    }
    @Override
    protected boolean updateEditDragPointInner(GeometryEditPathInfo pathInfo, PointInfo dragInfo, float dx, float dy, boolean needScale) {
        return updateEditCircle(pathInfo, dragInfo, dx, dy);
    }
    /**
     * 拖拽后判断是否无效操作
     * @param left 左
     * @param top 上
     * @param right 右
     * @param bottom 下
     * @return true 是，false 否
     */
    @Override
    protected boolean isGeometryEditInvalidInner(float left, float top, float right, float bottom) {
        // Sizes are taken as absolute values, so bounds with left past right still count by their
        // span.
        return Math.abs(right-left) < HWGlobalConfig.sCircleLimitDiameter
                || Math.abs(bottom-top) < HWGlobalConfig.sCircleLimitDiameter;
    }

    @Override
    protected boolean scaleEditPathInfoInner(GeometryEditPathInfo pathInfo) {
        return scaleCircleEditPathInfo(pathInfo);
    }

    /**
     * 缩放圆
     * @param pathInfo 数据类
     * @return 缩放成功，true，失败，false
     */
    protected boolean scaleCircleEditPathInfo(GeometryEditPathInfo pathInfo) {
        float left = pathInfo.tempLeft;
        float top = pathInfo.tempTop;
        // 取小的宽高
        float width = Math.min(pathInfo.tempRight - left, pathInfo.tempBottom - top);
        // 清除小于 width最小值的，设置成最小值
        width = Math.max(width, HWGlobalConfig.sCircleLimitDiameter);
        // Left and top stay put, and the box becomes a square of the shorter side raised to the
        // minimum: a temp box from 0,0 to 30,50 with a limit of 20 becomes 0,0 to 30,30, and with
        // a limit of 40 it becomes 0,0 to 40,40.
        pathInfo.tempRight = left + width;
        pathInfo.tempBottom = top + width;
        return updateScaleEditPathInfo(pathInfo);
    }
}
