/*
 * Reuses the curve handling of HWCurveDrawableOptV3 but draws every oval separately, rotated about
 * its own center to the segment's direction. Without a deleted rect, each oval goes to drawPath
 * with a pivot and angle; with one, it goes through the HandWritingCanvas held in mConfig.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingCanvas;
import com.pelnotor.xh_handwriting.utils.ArcUtils;
import com.pelnotor.xh_handwriting.utils.HWLogUtils;

/**
 * 贝塞尔曲线优化V4
 * 基于贝塞尔曲线优化V3做基础，调整椭圆画法：每个椭圆按移动方向旋转后绘制
 */
public class HWCurveDrawableOptV4 extends HWCurveDrawableOptV3 {

    public HWCurveDrawableOptV4(DrawType type, HWDrawableConfig config) {
        super(type, config);
    }

    @Override
    protected void drawStrokeByOval(Canvas canvas, Paint paint, RectF deletedRectF, float preX, float preY, float preW, float curX, float curY, float curW) {
        float dx = curX - preX;
        float dy = curY - preY;
        int step = getDrawOvalSteps(paint, Math.hypot(dx, dy));
        float disX = dx / step;
        float disY = dy / step;
        float disW = (curW - preW) / step;
        // One angle is computed per segment from dx/dy, and every oval in the segment shares it.
        float degree = ArcUtils.getArcDegree(dx, dy);
        for (int i = 0; i < step; i++) {
            // Before rotation the half-width is preW/4 and the half-height preW/3, the reverse of
            // the V3 proportions.
            float curXDis = preW / 4.0f;
            float curYDis = preW / 3.0f;
            float left = preX - curXDis;
            float right = preX + curXDis;
            float top = preY - curYDis;
            float bottom = preY + curYDis;
            // Each oval needs its own path, because each one is drawn with a rotation about its
            // own center (preX, preY).
            Path path = initPath();
            if (IS_SDK_DOWN_L) {
                path.addOval(new RectF(left, top, right, bottom), Path.Direction.CCW);
            } else {
                path.addOval(left, top, right, bottom, Path.Direction.CCW);
            }

            if (null == deletedRectF) {
                drawPath(canvas, paint, path, preX, preY, degree);
            } else {
                reDrawDeletePathAndRotate(path, paint, deletedRectF, preX, preY, degree);
            }
            preW += disW;
            preX += disX;
            preY += disY;
        }
    }

    /**
     * A null path is logged and skipped, and nothing is redrawn when the config holds no
     * HandWritingCanvas.
     */
    protected void reDrawDeletePathAndRotate(Path path, Paint paint, RectF rectF, float px, float py, float degrees) {
        if (null == path) {
            HWLogUtils.e(TAG, "Path == NULL");
            return;
        }
        HandWritingCanvas handWritingCanvas = mConfig.getHandWritingCanvas();
        if (null != handWritingCanvas) {
            handWritingCanvas.reDrawDeletePathAndRotate(path, paint, rectF, px, py, degrees);
        }
    }
}
