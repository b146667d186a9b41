/*
 * Draws a handwriting stroke as a chain of small filled ovals placed along a quadratic Bezier
 * curve, and the ovals get thinner as the pointer moves farther between events. On down, the
 * carried start point is cleared and the paint is set to fill. Each move adds the new point and
 * width to the shared mBezier, samples the curve and fills ovals between consecutive samples. Up
 * adds a zero-width node, draws, calls end() and draws again. mStartPoint keeps the last sample
 * across calls, so each new span joins the previous one; a non-null deletedRectF sends the ovals
 * to reDrawDeletePath instead of the canvas.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HWGlobalConfig;

/**
 * 贝塞尔曲线优化V2
 * 基于二阶贝塞尔曲线取点，再通过画椭圆的方式更新笔迹，使笔迹更平滑
 */
public class HWCurveDrawableOptV2 extends HWCurveDrawable {
    /**
     * 距离换算速度的系数
     **/
    protected static final float DIS_VEL_CAL_FACTOR = 0.02f;
    /**
     * 指数增长系数
     */
    protected static final double FACTOR = 4.0;
    /**
     * 画椭圆时步伐系数
     */
    protected static final int STEP_FACTOR = 4;

    protected Bezier mBezier;
    private BezierPoint mStartPoint;
    public HWCurveDrawableOptV2(DrawType type, HWDrawableConfig config) {
        super(type, config);

        mBezier = new Bezier();
    }

    @Override
    protected void drawDownInner(Canvas canvas, Paint paint, float preX, float preY, float startX, float startY, float curX, float curY, float pressure, float paintSizeThreshold) {
        // Clearing the carried point makes the stroke's first sampling pass take its first sample
        // at t=0, instead of joining to where the previous stroke ended.
        mStartPoint = null;
        resetPaintColorAlpha(paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void drawMoveInner(Canvas canvas, Paint paint, float preX, float preY, float startX, float startY, float curX, float curY, float pressure, float paintSizeThreshold, RectF deletedRectF) {
        double curDis = Math.hypot(curX - startX, curY - startY);
        float mw = calcNewWidth(curDis, pressure, paintSizeThreshold);
        // preX/preY of -1 mark the first move after down: the curve is then seeded from the down
        // point with width paintSizeThreshold*pressure, and every later move only appends a node.
        if (preX != -1 && preY != -1) {
            mBezier.addNode(curX, curY, mw);
        } else {
            mBezier.init(startX, startY, paintSizeThreshold * pressure, curX, curY, mw);
        }
        drawStrokeByOval(canvas, paint, deletedRectF, curDis);
    }

    @Override
    protected void drawUpInner(Canvas canvas, Paint paint, float preX, float preY, float startX, float startY, float curX, float curY, float pressure, float paintSizeThreshold, RectF deletedRectF) {
        // A width of 0 at the lift point makes the final stretch taper to nothing.
        mBezier.addNode(curX, curY, 0);
        double curDis = Math.hypot(curX - startX, curY - startY);
        drawStrokeByOval(canvas, paint, deletedRectF, curDis);
        // After end() the curve is sampled a second time, so whatever span end() leaves is drawn
        // as well.
        mBezier.end();
        drawStrokeByOval(canvas, paint, deletedRectF, curDis);
    }

    /**
     * 根据移动距离计算当前宽度，距离越大宽度越小
     */
    private float calcNewWidth(double curDis, float pressure, float paintSizeThreshold) {
        // The result is MIN_PEN_SIZE + threshold*pressure + threshold*4^(-0.02*dis), because
        // exp(ln 4 * -v) equals 4^-v. For example, dis 50 gives v = 1 and a factor of 1/4, so
        // threshold 10 and pressure 0.5 give MIN_PEN_SIZE + 5 + 2.5.
        double curVel = curDis * DIS_VEL_CAL_FACTOR;
        double fvalue1 = -curVel;
        double fvalue2 = Math.log(FACTOR) * fvalue1;
        double fvalue3 = Math.exp(fvalue2);
        double fvalue4 = paintSizeThreshold * fvalue3;
        float fvalue5 = paintSizeThreshold * pressure;
        float mw = (float) (HWGlobalConfig.MIN_PEN_SIZE + fvalue5 + fvalue4);
        return mw;
    }

    /**
     * 画椭圆来更新笔迹，使笔迹更平滑
     */
    protected void drawStrokeByOval(Canvas canvas, Paint paint, RectF deletedRectF, double curDis) {
        /* 根据距离动态更新步伐的大小 */
        float step = 1.0f / ((int) (curDis / STEP_FACTOR) + 1);
        // The step is 1/(floor(dis/4)+1). For example, dis 10 gives floor(2.5) = 2, so step = 1/3
        // and samples fall at t = 0, 1/3 and 2/3; the loop stops below t = 1.
        BezierPoint curPoint = null;
        float startStep = 0;
        // Only the first pass after down needs a t=0 anchor. Later passes start at t=0 and join
        // from the last sample already held in mStartPoint.
        if (mStartPoint == null) {
            mStartPoint = mBezier.getQuadPoint(startStep);
            startStep = step;
        }

        for (float t = startStep; t < 1.0; t += step) {
            curPoint = mBezier.getQuadPoint(t);
            drawStrokeByOval(canvas, paint, deletedRectF, mStartPoint, curPoint);
            mStartPoint = curPoint;
        }
    }

    /**
     * 画椭圆来更新笔迹，使笔迹更平滑
     */
    protected void drawStrokeByOval(Canvas canvas, Paint paint, RectF deletedRectF, BezierPoint startPoint, BezierPoint curPoint) {
        // Identical points are skipped, so a zero-length segment adds no ovals.
        if (startPoint.x == curPoint.x && startPoint.y == curPoint.y) {
            return;
        }
        drawStrokeByOval(canvas,paint,deletedRectF, startPoint.x, startPoint.y, startPoint.width, curPoint.x, curPoint.y, curPoint.width);
    }

        /**
         * The oval count is floor(dis/2), floor(dis/3) or floor(dis/4) for stroke width <6, <10 or
         * larger, plus 1. For example, dis 9 at stroke width 8 gives 3+1 = 4 ovals. Each unrotated
         * oval has half-width startWidth/4 and half-height startWidth/3. All ovals collect into
         * one path that is drawn once.
         */
        protected void drawStrokeByOval(Canvas canvas, Paint paint, RectF deletedRectF, double startX, double startY, double startWidth, double curX, double curY, double curWidth) {
            double dis = Math.hypot(startX - curX, startY - curY);
            float strokeWidth = paint.getStrokeWidth();
            int step;
            // 画笔越粗，椭圆之间的间隔越大
            if (strokeWidth < 6) {
                double newDis = dis / 2;
                step = (int) newDis + 1;
            } else if (strokeWidth < 10) {
                double newDis = dis / 3;
                step = (int) newDis + 1;
            } else {
                double newDis = dis / 4;
                step = (int) newDis + 1;
            }

            double disX = (curX - startX) / step;
            double disY = (curY - startY) / step;
            double disWidth = (curWidth - startWidth) / step;
            Path path = initPath();
            for (int i = 0; i < step; i++) {
                double range = startWidth / 4;
                double ranges = startWidth / 3;
                float left = (float) (startX - range);
                float right = (float) (startX + range);
                float top = (float) (startY - ranges);
                float bottom = (float) (startY + ranges);
                // The float overload of Path.addOval exists only from API 21, so older systems
                // wrap the bounds in a RectF.
                if (IS_SDK_DOWN_L) {
                    path.addOval(new RectF(left, top, right, bottom), Path.Direction.CCW);
                } else {
                    path.addOval(left, top, right, bottom, Path.Direction.CCW);
                }

                // The position advances after each oval, so the first oval sits on the start point
                // and the last sits one step short of the end, which the next span then covers.
                startX += disX;
                startY += disY;
                startWidth += disWidth;
            }
            if (null == deletedRectF) {
                drawPath(canvas, paint, path);
            } else {
                reDrawDeletePath(path, paint, deletedRectF);
            }
        }
    private void debugDrawPath(Canvas canvas, Path path, Paint paint){
    }


}
