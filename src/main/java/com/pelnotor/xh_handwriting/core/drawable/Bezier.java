/*
 * Smooths a stream of pen samples into quadratic Bézier segments whose x, y and width can be
 * sampled. init seeds the first segment, each addNode moves it forward by one sample, and end
 * closes the stroke toward the last one; all three rewrite the same four BezierPoint objects in
 * place. Each segment runs from one midpoint of consecutive samples to the next, with the raw
 * sample as its control, so neighbouring segments share an end point and tangent.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;

public class Bezier {

    /**
     * 起点
     */
    private BezierPoint mStart;
    /**
     * 终点
     */
    private BezierPoint mEnd;
    /**
     * 当前控制点
     */
    private BezierPoint mControl;
    /**
     * 结束控制点
     */
    private BezierPoint mNextControl;

    public Bezier() {
        mStart = new BezierPoint();
        mEnd = new BezierPoint();
        mControl = new BezierPoint();
        mNextControl = new BezierPoint();
    }

    /**
     * 初始化
     */
    public void init(BezierPoint point1, BezierPoint point2) {
        init(point1.x, point1.y, point1.width, point2.x, point2.y, point2.width);
    }

    /**
     * The first segment runs from the first sample to the midpoint of both, with its control
     * halfway along, so it is a straight piece; the second sample waits in mNextControl. Example,
     * ignoring getMid's rounding: (0,0,width 4) and (10,0,width 2) give start (0,0,4), control
     * (2.5,0,3.5), end (5,0,3) and next control (10,0,2).
     */
    public void init(float x1, float y1, float font1, float x2, float y2, float font2) {
        mStart.set(x1, y1, font1);
        float x = getMid(x1, x2);
        float y = getMid(y1, y2);
        float width = getMid(font1, font2);
        mEnd.set(x, y, width);
        x = getMid(x1, x);
        y = getMid(y1, y);
        width = getMid(font1, width);
        mControl.set(x, y, width);
        mNextControl.set(x2, y2, font2);

    }

    public void addNode(BezierPoint startPoint) {
        addNode(startPoint.x, startPoint.y, startPoint.width);
    }

    /**
     * The new segment starts where the last one ended, bends around the held sample and ends
     * halfway to the new one. Continuing the init example, addNode(20,0,2) gives start (5,0,3),
     * control (10,0,2) and end (15,0,2).
     */
    public void addNode(float x2, float y2, float font2) {
        mStart.set(mEnd);
        float x1 = mNextControl.x;
        float x = getMid(x1, x2);
        float y1 = mNextControl.y;
        float y = getMid(y1, y2);
        float font1 = mNextControl.width;
        float width = getMid(font1, font2);
        mEnd.set(x, y, width);
        mControl.set(mNextControl);
        mNextControl.set(x2, y2, font2);
    }

    /**
     * The last segment ends on the held sample at a quarter of the start width, so sampled widths
     * taper off toward the stroke's end.
     */
    public void end() {
        mStart.set(mEnd);

        float x = getMid(mStart.x, mNextControl.x);
        float y = getMid(mStart.y, mNextControl.y);
        float width = mStart.width / 2f;
        mControl.set(x, y, width);
        mEnd.set(mNextControl.x, mNextControl.y, mStart.width / 4f);
    }

    /**
     * The getters return the live fields, so later init, addNode or end calls change what a caller
     * holds.
     */
    public BezierPoint getStart() {
        return mStart;
    }

    public BezierPoint getEnd() {
        return mEnd;
    }

    public BezierPoint getControl() {
        return mControl;
    }

    public BezierPoint getNextControl() {
        return mNextControl;
    }

    /**
     * 二阶贝塞尔曲线
     *
     * @param t (0~1)
     * @return point
     */
    public BezierPoint getQuadPoint(float t) {
        return new BezierPoint(getQuadX(t), getQuadY(t), getW(t));
    }

    private float getQuadX(float t) {
        return getQuadValue(mStart.x, mControl.x, mEnd.x, t);
    }

    private float getQuadY(float t) {
        return getQuadValue(mStart.y, mControl.y, mEnd.y, t);
    }


    /**
     * Bezier插值
     *
     * @param startValue 开始值
     * @param endValue   结束值
     * @param t          0~1 系数
     * @return 值
     */
    public static float getCubicValue(float startValue, float control1Value, float control2Value, float endValue, float t) {
        // Nothing in this class calls the cubic form; the segments are evaluated with
        // getQuadValue.
        return (float) (Math.pow(1.0 - t, 3) * startValue +
                3 * t * Math.pow(1.0 - t, 2) * control1Value +
                Math.pow(t, 2) * 3 * (1.0 - t) * control2Value +
                Math.pow(t, 3) * endValue);
    }

    /**
     * Example: start 0, control 10, end 20 at t 0.5 gives 0.25*0 + 0.5*10 + 0.25*20 = 10; t 0
     * returns start and t 1 returns end.
     */
    public static float getQuadValue(float startValue, float controlValue, float endValue, float t) {
        return (float) (Math.pow(1 - t, 2) * startValue +
                2 * t * (1 - t) * controlValue +
                Math.pow(t, 2) * endValue);
    }

    /**
     * 二阶贝塞尔曲线
     *
     * @param t (0~1)
     * @return point
     */
    public BezierPoint getPoint(float t) {
        return new BezierPoint(getX(t), getY(t), getW(t));
    }

    private float getX(float t) {
        return getQuadValue(mStart.x, mControl.x, mEnd.x, t);
    }

    private float getY(float t) {
        return getQuadValue(mStart.y, mControl.y, mEnd.y, t);
    }

    /**
     * Width blends only the segment's two ends, so the control point's width never reaches a
     * sampled point.
     */
    private float getW(float t) {
        return getWidth(mStart.width, mEnd.width, t);
    }

    public static float getLineValue(float startValue, float endValue, float t) {
        return startValue * (1 - t) + endValue * t;
    }

    public static float getMid(float value1, float value2) {
        return HandWritingCacheUtils.keepDecimalPoint1((value1 + value2) / 2);
    }

    public static float getWidth(float start, float end, float t) {
        // Example: start 4, end 2, t 0.25 gives 3.5 before the keepDecimalPoint call.
        return HandWritingCacheUtils.keepDecimalPoint(start + ((end - start) * t), 2);
    }

}
