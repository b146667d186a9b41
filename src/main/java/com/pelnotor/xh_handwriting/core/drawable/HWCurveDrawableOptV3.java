/*
 * Draws a stroke as ovals placed along quadratic Bezier spans, with a width that decays with the
 * distance between events. Each move feeds a point into mBezier and reads back its start, control
 * and end. When both legs have nearly the same slope, ovals are filled along a straight line;
 * otherwise the curve is split at its midpoint and each half is sampled. Up calls end() and
 * samples the whole remaining curve. Oval placement and step counting are protected, so
 * HWCurveDrawableOptV4 changes only the oval drawing and keeps this curve sampling.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.utils.HWLogUtils;

/**
 * 贝塞尔曲线优化V3
 * 对二阶贝塞尔曲线细分取点，再用椭圆绘制笔迹
 */
public class HWCurveDrawableOptV3 extends HWCurveDrawable {
    /**
     * 贝塞尔曲线插值步长
     */
    protected static final float BEZIER_CURVE_STEP = 0.5f;
    /**
     * 1/0.5 = 2, so each curve or half-curve is sampled at t = 0.5 and t = 1 after its t = 0
     * start.
     */
    protected static final int BEZIER_CURVE_STEPS = (int) (1 / BEZIER_CURVE_STEP);

    /**
     * Oval half-width is preW/3.
     */
    protected static final int X_OVAL_FACTOR = 3;
    /**
     * Oval half-height is preW/4, making the unrotated oval wider than tall.
     */
    protected static final int Y_OVAL_FACTOR = 4;
    /**
     * Split parameter used to build the two halves in drawStrokeBySubdivisionBezier.
     */
    protected static final float U = 0.5f;
    /**
     * 距离换算速度的系数
     */
    protected static final float VELOCITY_FACTOR = 0.02f;

    /**
     * Holds the current start, control and end points, carried from one event to the next within a
     * stroke.
     */
    private Bezier mBezier;

    public HWCurveDrawableOptV3(DrawType type, HWDrawableConfig config) {
        super(type, config);

        mBezier = new Bezier();
    }

    @Override
    protected void drawDownInner(Canvas canvas, Paint paint, float preX, float preY, float startX, float startY, float curX, float curY, float pressure, float paintSizeThreshold) {
        // Only the paint is prepared here; the curve is re-seeded by init on the first move, whose
        // preX/preY are -1.
        resetPaintColorAlpha(paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void drawMoveInner(Canvas canvas, Paint paint, float preX, float preY, float startX, float startY, float curX, float curY, float pressure, float paintSizeThreshold, RectF deletedRectF) {
        float curDis = (float) Math.hypot(curX - startX, curY - startY);
        float mw = calcNewWidth(curDis, pressure, paintSizeThreshold);
        if (preX != -1 && preY != -1) {
            mBezier.addNode(curX, curY, mw);
        } else {
            // Unlike the later nodes, the seed width is paintSizeThreshold and is not scaled by
            // pressure.
            mBezier.init(startX, startY, paintSizeThreshold, curX, curY, mw);
        }

        BezierPoint start = mBezier.getStart();
        BezierPoint control = mBezier.getControl();
        BezierPoint end = mBezier.getEnd();

        // a/b is the slope of control→end and c/d the slope of start→control. For example, start
        // (0,0), control (10,10) and end (20,21) give 1.1/1.0 = 1.1, which is in range, so a
        // straight line is drawn.
        float a = end.y - control.y;
        float b = end.x - control.x;
        float c = control.y - start.y;
        float d = control.x - start.x;
        // 前后两段斜率接近时按直线绘制
        float slopeRatio = (a / b) / (c / d);
        if (slopeRatio >= 0.9f && slopeRatio <= 1.1f) {
            drawStrokeByLine(canvas, paint, deletedRectF, start, end);
        } else {
            drawStrokeBySubdivisionBezier(canvas, paint, deletedRectF, start, control, end);
        }
    }

    @Override
    protected void drawUpInner(Canvas canvas, Paint paint, float preX, float preY, float startX, float startY, float curX, float curY, float pressure, float paintSizeThreshold, RectF deletedRectF) {
        // After end(), the full start-control-end curve is sampled at t = 0.5 and t = 1.
        mBezier.end();
        drawStrokeByBezier(canvas, paint, deletedRectF, mBezier.getStart(), mBezier.getControl(), mBezier.getEnd());
    }

    /**
     * When the control-to-end distance exceeds 5, the stroke is extended past the end by
     * repeatedly adding the control→end vector, with the width dropping by end.width/step each
     * time. For example, dis 12 gives step 3, and the width reaches 0 on the third added node;
     * each node is drawn as a straight segment.
     */
    private void drawUpBySimulatePoint(Canvas canvas, Paint paint, float paintSizeThreshold, RectF deletedRectF) {
        BezierPoint start = null;
        BezierPoint control = mBezier.getControl();
        BezierPoint end = mBezier.getEnd();
        float a = end.y - control.y;
        float b = end.x - control.x;
        double dis = Math.hypot(a, b);

        HWLogUtils.i(TAG, "paintSizeThreshold = " + paintSizeThreshold + "; dis = " + dis);
        if (dis > 5) {
            int step = (int) (dis / 4);
            float mw = end.width / step;
            float startX = end.x;
            float startY = end.y;
            float width = end.width;
            for (int i = 1; i <= step; i++) {
                startX += b;
                startY += a;
                width -= mw;
                HWLogUtils.i(TAG, "mw = " + width);

                mBezier.addNode(startX, startY, width);
                start = mBezier.getStart();
                end = mBezier.getEnd();
                drawStrokeByLine(canvas, paint, deletedRectF, start, end);
            }
        }
    }

    /**
     * The result is MIN_PEN_SIZE + threshold*pressure + threshold*e^(-0.02*dis). For example, dis
     * 50 gives e^-1 ≈ 0.368, so with threshold 10 the decaying term is about 3.68 and falls toward
     * 0 for fast moves.
     */
    protected float calcNewWidth(double curDis, float pressure, float paintSizeThreshold) {
        double curVel = curDis * VELOCITY_FACTOR;
        double fvalue2 = -curVel; // 防止为正数导致宽度变大
        double fvalue3 = Math.exp(fvalue2);
        float mw =(float) (HWGlobalConfig.MIN_PEN_SIZE + paintSizeThreshold * pressure + paintSizeThreshold * fvalue3);
        return mw;
    }

    /**
     * 不涉及二阶预测点前后插值的直线绘制
     */
    private void drawStrokeByLine(Canvas canvas, Paint paint, RectF deletedRectF, BezierPoint start, BezierPoint end) {
        // Draws start to end directly, with no intermediate curve samples.
        drawStrokeByLine(canvas, paint, deletedRectF, start.x, start.y, start.width, end.x, end.y, end.width);
    }

    private void drawStrokeByLine(Canvas canvas, Paint paint, RectF deletedRectF, float startX, float startY, float startW, float curX, float curY, float curW) {
        drawStrokeByOval(canvas, paint, deletedRectF, startX, startY, startW, curX, curY, curW);
    }

    /**
     * Starts at the curve's t=0 point and fills ovals between consecutive samples, with the width
     * interpolated by Bezier.getWidth.
     */
    protected void drawStrokeByBezier(Canvas canvas, Paint paint, RectF deletedRectF, BezierPoint start, BezierPoint control, BezierPoint end) {

        // 对原数据进行插值
        float preX = start.x;
        float preY = start.y;
        float preW = start.width;
        for (int i = 1; i <= BEZIER_CURVE_STEPS; i++) {
            // 获取贝塞尔取点，两点之间用椭圆补齐
            float t0 = i * BEZIER_CURVE_STEP;
            float curX = Bezier.getQuadValue(start.x, control.x, end.x, t0);
            float curY = Bezier.getQuadValue(start.y, control.y, end.y, t0);
            float curW = Bezier.getWidth(start.width, end.width, t0);
            drawStrokeByOval(canvas, paint, deletedRectF, preX, preY, preW, curX, curY, curW);
            preX = curX;
            preY = curY;
            preW = curW;
        }
    }

    /**
     * 二阶贝塞尔曲线细分
     */
    protected void drawStrokeBySubdivisionBezier(Canvas canvas, Paint paint, RectF deletedRectF, BezierPoint start, BezierPoint control, BezierPoint end) {
        // These are points at parameter U on the start-control and control-end legs. Their
        // midpoint, tempX3/tempY3, is the split point, so (start, temp1, temp3) and (temp3, temp2,
        // end) serve as the two half-curves.
        float tempX1 = Bezier.getLineValue(control.x, start.x, U);
        float tempY1 = Bezier.getLineValue(control.y, start.y, U);
        float tempX2 = Bezier.getLineValue(control.x, end.x, U);
        float tempY2 = Bezier.getLineValue(control.y, end.y, U);

        float tempX3 = Bezier.getMid(tempX1, tempX2);
        float tempY3 = Bezier.getMid(tempY1, tempY2);
        // Width assigned to the split point, halfway between the end widths.
        float tempC = Bezier.getMid(start.width, end.width);

        // Evaluating at t=0 gives the first half's starting point as the initial previous sample.
        float preX = Bezier.getQuadValue(start.x, tempX1, tempX3, 0f);
        float preY = Bezier.getQuadValue(start.y, tempY1, tempY3, 0f);
        float preW = Bezier.getWidth(start.width, tempC, 0f);
        for (int i = 1; i <= BEZIER_CURVE_STEPS; i++) {
            // 获取贝塞尔取点，两点之间用椭圆补齐
            float t = i * BEZIER_CURVE_STEP;
            float curX = Bezier.getQuadValue(start.x, tempX1, tempX3, t);
            float curY = Bezier.getQuadValue(start.y, tempY1, tempY3, t);
            float curW = Bezier.getWidth(start.width, tempC, t);
            drawStrokeByOval(canvas, paint, deletedRectF, preX, preY, preW, curX, curY, curW);
            preX = curX;
            preY = curY;
            preW = curW;
        }
        // The second half starts from its own t=0, which is the split point where the first loop
        // ended.
        preX = Bezier.getQuadValue(tempX3, tempX2, end.x, 0f);
        preY = Bezier.getQuadValue(tempY3, tempY2, end.y, 0f);
        preW = Bezier.getWidth(tempC, end.width, 0f);
        for (int i = 1; i <= BEZIER_CURVE_STEPS; i++) {
            // 获取贝塞尔取点，两点之间用椭圆补齐
            float t = i * BEZIER_CURVE_STEP;
            float curX = Bezier.getQuadValue(tempX3, tempX2, end.x, t);
            float curY = Bezier.getQuadValue(tempY3, tempY2, end.y, t);
            float curW = Bezier.getWidth(tempC, end.width, t);
            drawStrokeByOval(canvas, paint, deletedRectF, preX, preY, preW, curX, curY, curW);
            preX = curX;
            preY = curY;
            preW = curW;
        }
    }

    /**
     * 在两点之间按步伐插入椭圆，宽度线性过渡
     */
    protected void drawStrokeByOval(Canvas canvas, Paint paint, RectF deletedRectF, float preX, float preY, float preW, float curX, float curY, float curW) {
        // Ovals run from the previous point up to, but not including, the current one, and all of
        // them share one path that is drawn once.
        float dx = curX - preX;
        float dy = curY - preY;
        int step = getDrawOvalSteps(paint, Math.hypot(dx, dy));
        float disX = dx / step;
        float disY = dy / step;
        float disW = (curW - preW) / step;
        Path path = initPath();
        for (int i = 0; i < step; i++) {
            float curXDis = preW / X_OVAL_FACTOR;
            float curYDis = preW / Y_OVAL_FACTOR;
            float left = preX - curXDis;
            float right = preX + curXDis;
            float top = preY - curYDis;
            float bottom = preY + curYDis;
            // The float overload of Path.addOval exists only from API 21.
            if (IS_SDK_DOWN_L) {
                path.addOval(new RectF(left, top, right, bottom), Path.Direction.CCW);
            } else {
                path.addOval(left, top, right, bottom, Path.Direction.CCW);
            }

            preW += disW;
            preX += disX;
            preY += disY;
        }
        if (null == deletedRectF) {
            drawPath(canvas, paint, path);
        } else {
            reDrawDeletePath(path, paint, deletedRectF);
        }
    }

    /**
     * 计算动态步伐
     */
    protected int getDrawOvalSteps(Paint paint, double dis) {
        // Thicker strokes space their ovals farther apart. For example, dis 10 at stroke width 5
        // gives 10/2 = 5, then +1 = 6. The +1 keeps the count at least 1, so callers never divide
        // by zero when dis is 0.
        int step;
        float strokeWidth = paint.getStrokeWidth();
        if (strokeWidth < 4) {
            step = (int)dis;
        } else if (strokeWidth < 6) {
            step = (int)(dis / 2);
        } else if (strokeWidth < 10) {
            step = (int)(dis / 3);
        } else {
            step = (int)(dis / 4);
        }
        step = step + 1;
        return step;
    }

    private void debugDrawCircle(Canvas canvas, float x, float y, float r, int color) {
    }
}
