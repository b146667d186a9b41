/*
 * Draws strokes as filled circles placed along points sampled from a Bezier curve, with width
 * driven by both speed and pressure. Each move extends the Bezier, samples new points into
 * mHWPointList, and draw renders only the points added since mCurIndex. Touch-up adds a zero-width
 * end node, samples the remainder and clears the state for the next stroke.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.DrawType;

import java.util.ArrayList;

/**
 * 基于二阶贝塞尔曲线插值的笔迹绘制：根据移动距离与压力计算线宽，曲线上的插值点保存在BezierPoint列表中，
 * <p>
 * 绘制时在相邻两点之间用一串椭圆拟合出笔触。插值点之间的间距由STEP_FACTOR控制。
 */
public class HWCurveDrawableOptV1 extends HWCurveDrawable {

    /**
     * Base of the exponential decay in calcNewWidth; a larger value makes width shrink faster as
     * speed rises.
     */
    protected static final double FACTOR = 4.0;               //线宽计算因子
    /**
     * Converts the pixel distance between two points into the velocity used by calcNewWidth.
     */
    protected static final float DIS_VEL_CAL_FACTOR = 0.008f;

    /**
     * stepFactor 值越大，笔迹插值点越稀疏（step步长间隔越大）
     */
    protected static final int STEP_FACTOR = 8;

    protected ArrayList<BezierPoint> mHWPointList;     //曲线轨迹点集合
    protected Bezier mBezier;
    /**
     * Index of the last point already drawn, so draw resumes from there instead of redrawing the
     * whole list.
     */
    private int mCurIndex;


    public HWCurveDrawableOptV1(DrawType drawType, HWDrawableConfig config) {
        super(drawType, config);
        AppMethodBeat.i(50922);
        // The list and the Bezier are created once and reused across strokes; init() resets the
        // list and index.
        mHWPointList = new ArrayList<BezierPoint>();
        mBezier = new Bezier();
        AppMethodBeat.o(50922);
    }


    @Override
    protected void drawDownInner(Canvas canvas, Paint paint, float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float fPressurePercent, float maxPaintSize) {
        AppMethodBeat.i(50926);
        init();
        resetPaintColorAlpha(paint);
        // FILL style is needed because the stroke is built from filled circles rather than a
        // stroked line.
        paint.setStyle(Paint.Style.FILL);
        AppMethodBeat.o(50926);
    }


    @Override
    protected void drawMoveInner(Canvas canvas, Paint paint, float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float fPressurePercent, float maxPaintSize, RectF deletedRectF) {
        AppMethodBeat.i(50934);
        // For example, a 100 px move gives a velocity of 0.8.
        double dis = Math.hypot((fNextX - fCurX), (fNextY - fCurY));
        double velocity = dis * DIS_VEL_CAL_FACTOR;
        float fCurWidth = calcNewWidth(velocity, FACTOR, fPressurePercent, maxPaintSize);
        // Only the first move initializes the Bezier, using a pure-pressure start width. Every
        // later move adds a node.
        if (fPreX == -1 || fPreY == -1) {
            mBezier.init(fCurX, fCurY, fPressurePercent * maxPaintSize, fNextX, fNextY, fCurWidth);
        } else {
            mBezier.addNode(fNextX, fNextY, fCurWidth);
        }

        doMove(dis);
        draw(canvas, paint, deletedRectF);
        AppMethodBeat.o(50934);
    }


    @Override
    protected void drawUpInner(Canvas canvas, Paint paint, float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float fPressurePercent, float maxPaintSize, RectF deletedRectF) {
        AppMethodBeat.i(50941);
        // A zero-width end node makes the stroke narrow to nothing.
        mBezier.addNode(fNextX, fNextY, 0);
        // The cast applies to the hypot result before the division, so this is integer division.
        // For example, 20 px gives 20 / 8 + 1 = 3 samples.
        int count = (int) Math.hypot(fNextX - fCurX, fNextY - fCurY) / STEP_FACTOR + 1; //bezier插值逻辑
        float step = 1.0f / count;
        for (float t = 0.0f; t < 1.0; t += step) {
            BezierPoint bP = mBezier.getPoint(t);
            mHWPointList.add(bP);
        }
        // After end(), the second sampling loop picks up the curve's remaining part up to the end
        // node.
        mBezier.end();
        for (float t = 0.0f; t < 1.0; t += step) {
            BezierPoint bP = mBezier.getPoint(t);
            mHWPointList.add(bP);
        }
        draw(canvas, paint, deletedRectF);
        // Clearing at the end means the next stroke starts with an empty list and index 0.
        init();
        AppMethodBeat.o(50941);
    }

    public void init() {
        AppMethodBeat.i(50942);
        mHWPointList.clear();
        mCurIndex = 0;
        AppMethodBeat.o(50942);
    }


    protected void doMove(double distance) {
        AppMethodBeat.i(51149);
        // Example: a distance of 20 gives count 3 and step 1/3, so points at t = 0, 1/3 and 2/3
        // are appended.
        int count = (int) distance / STEP_FACTOR + 1;
        float step = 1.0f / count;
        for (float t = 0.0f; t < 1.0; t += step) {
            BezierPoint bP = mBezier.getPoint(t);
            mHWPointList.add(bP);
        }
        AppMethodBeat.o(51149);
    }

    /**
     * Draws circles between each consecutive pair of new points. With fewer than two points past
     * mCurIndex, nothing is drawn.
     */
    public void draw(Canvas canvas, Paint paint, RectF deletedRectF) {
        AppMethodBeat.i(51150);
        if (mHWPointList == null || mHWPointList.size() < 1) {
            AppMethodBeat.o(51150);
            return;
        }
        // 考虑线宽，逐个绘制轨迹点集数据
        BezierPoint curPoint = mHWPointList.get(mCurIndex);

        for (int i = mCurIndex + 1; i < mHWPointList.size(); i++) {
            BezierPoint nextPoint = mHWPointList.get(i);
            // 绘制轨迹点运笔笔触。椭圆默认画笔内嵌填充有利于平滑运笔轨迹
            drawStrokeByOval(canvas, paint, deletedRectF, curPoint, nextPoint);
            // 下一点更新前更新为上一次点信息，根据前面点集计算信息
            curPoint = nextPoint;
            // Advancing the index keeps a later call from drawing already-rendered pairs again;
            // the last point becomes the next call's start.
            mCurIndex = i;
        }
        AppMethodBeat.o(51150);
    }

    protected void drawStrokeByOval(Canvas canvas, Paint paint, RectF deletedRectF, BezierPoint a, BezierPoint b) {
        AppMethodBeat.i(51151);
        // Coincident points would give zero length, so the pair is skipped.
        if ((a.x == b.x) && (a.y == b.y)) {
            AppMethodBeat.o(51151);
            return;
        }
        double x0 = a.x;
        double y0 = a.y;
        double w0 = a.width;
        double x1 = b.x;
        double y1 = b.y;
        double w1 = b.width;
        drawStrokeByOval(canvas, paint, deletedRectF, x0, y0, w0, x1, y1, w1);
        AppMethodBeat.o(51151);
    }

    /**
     * 根据两点的线段信息，计算出该线段的笔触果
     */
    private void drawStrokeByOval(Canvas canvas, Paint paint, RectF deletedRectF, double x0, double y0, double w0, double x1, double y1, double w1) {
        AppMethodBeat.i(51155);
        double length = Math.hypot(x0 - x1, y0 - y1);   //求两点的距离

        int numObjs = 0;

        // 控制 numObjs 一条线上要画的椭圆数量
        if (paint.getStrokeWidth() < 6) {           //根据两点间的直线距离来改变拟合笔迹所画的椭圆数量
            numObjs = (int) (length / 2) + 1;
        } else if (paint.getStrokeWidth() > 60) {    //最粗的笔
            numObjs = (int) (length / 4) + 1;
        } else {
            numObjs = (int) (length / 3) + 1;
        }

        double dx = (x1 - x0) / numObjs;
        double dy = (y1 - y0) / numObjs;
        double dw = (w1 - w0) / numObjs;    //一条线段上所需拟合出来的各个椭圆间线宽的差值

        double tmpW, tmpX, tmpY;
        Path path = initPath();
        //椭圆笔触效果
        for (int i = 0; i < numObjs; i++) {
            tmpX = x0 + i * dx;
            tmpY = y0 + i * dy;
            tmpW = w0 + i * dw;
            RectF rectF = new RectF();
            // Each circle's radius is a quarter of the interpolated width. Circles run from x0 up
            // to, but not including, x1, where the next pair starts.
            rectF.set((float) (tmpX - tmpW / 4), (float) (tmpY - tmpW / 4),
                    (float) (tmpX + tmpW / 4), (float) (tmpY + tmpW / 4));
            path.addOval(rectF, Path.Direction.CCW);    //椭圆路径
        }
        if (deletedRectF == null) {
            drawPath(canvas, paint, path);
        } else {
            reDrawDeletePath(path, paint, deletedRectF);
        }
        AppMethodBeat.o(51155);
    }


    public float calcNewWidth(double velocity, double factor, float fPressurePercent, float maxPaintSize) {
        AppMethodBeat.i(51156);
        // 根据滑动速度调节线宽计算系数
        double factor_flag =
                maxPaintSize * Math.exp(Math.log(factor) * -(velocity * 0.60));
        // 计算线宽值
        float new_width = (float) (fPressurePercent * maxPaintSize + factor_flag);
        AppMethodBeat.o(51156);
        return new_width;
    }

}
