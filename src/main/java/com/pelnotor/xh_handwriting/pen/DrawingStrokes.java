/*
 * Turns touch input into a pen stroke whose width follows pressure and speed. touchDown clears the
 * buffers, seeds mLastWidth with the width for pressure 0.5 and queues the start point twice.
 * touchMove queues each point with its pressure clamped to 0.7–0.9, and touchUp queues the end
 * point three more times. addPoint keeps a window of four points, builds a SplineCurve from them,
 * picks a width with strokeWidth and passes the curve to one shared SplineCurveStrategy for
 * drawing. Set the threshold and a paint (setHwCanvas or setDrawPaint) before touchDown, since the
 * seed width and the strategy's paint come from them.
 */
package com.pelnotor.xh_handwriting.pen;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.HandWritingCanvas;
import com.pelnotor.xh_handwriting.inner.PointInfo;

import java.util.Vector;

public class DrawingStrokes {
    public HandWritingCanvas myCanvas;
    public Vector<PointInfo> myPoints=new Vector();
    public boolean isReDraw=false;

    /**
     * Handed to the strategy through initLastPoint only when addPoint first creates it.
     */
    public PointInfo lastTop=new PointInfo();
    public PointInfo lastBottom=new PointInfo();
    public boolean isDown=false;
    public boolean isUp = false;

    public float mLastK = 0;
    public int state=-1;
    public RectF deletedRectF;

    public boolean debug=false;

    public DrawingStrokes() {
    }

    public void setHwCanvas(HandWritingCanvas _myCanvas, Paint paint){
        myCanvas=_myCanvas;
        // Only the first paint is copied; later calls keep that copy, while setDrawPaint always
        // replaces it.
        if(null == mPaint){
            mPaint = new Paint(paint);
        }
    }
    Canvas drawCanvas = null;
    public void setDrawCanvas(Canvas _myCanvas){
        drawCanvas=_myCanvas;
    }

    public Paint mPaint;
    public void setDrawPaint(Paint _paint){
        mPaint = new Paint(_paint);
    }

    public final static int X_ADD_Y_ADD = 0;
    public final static int X_ADD_Y_DEC = 1;
    public final static int X_ADD_Y_SAM = 2;
    public final static int X_DEC_Y_ADD = 3;
    public final static int X_DEC_Y_DEC = 4;
    public final static int X_DEC_Y_SAM = 5;
    public final static int X_SAM_Y_ADD = 6;
    public final static int X_SAM_Y_DEC = 7;
    public final static int X_SAM_Y_SAM = 8;

    /**
     * 计算笔迹宽度
     * @param press 笔的力度
     * @param widthDelta 相对上一笔宽度允许的最大变化量
     * @return 笔迹宽度
     */
    public float strokeWidth(float press,float widthDelta) {
        /**
         * 根据当前笔迹粗细进行运算，得到一个有比较合理的值（比如t）
         * 若该t值>该笔迹宽度，本笔写出笔迹宽度最多为 上一笔笔迹宽度 + widthDelta
         * 若该t值<该笔迹宽度，本笔写出笔迹宽度最少为 上一笔笔迹宽度 - widthDelta
         * */
        // 系数1上面的力度
        float xishu1 = press*(10*maxWidthThreshold - 1) + 1;
        // VALUE * xishu1 runs linearly from 0.1 at press 0 to exactly maxWidthThreshold at press
        // 1, so the min only takes effect for press above 1.
        final float VALUE = 0.1f;
        // 由力度决定的粗细，不超过最大宽度
        final float xishu2 = Math.min(maxWidthThreshold ,VALUE * xishu1);
        /** 原来画笔粗细以及笔锋效果延续的影响，权重为0.1*/
        float xishu3 = 0.1f * mLastWidth;

        /** 由力度决定的粗细，权重为0.9  */
        float t = 0.9f * xishu2 + xishu3;
        // The change from the last width is capped at widthDelta: with maxWidthThreshold 2, press
        // 0.8 and mLastWidth 1, xishu1 is 16.2, xishu2 is 1.62 and t is 1.558, so widthDelta 0.2
        // returns 1.2.
        if (t > mLastWidth) {
            return Math.min(t, mLastWidth + widthDelta);
        } else
            return Math.max(t, mLastWidth - widthDelta);
    }

    private float maxWidthThreshold;

    /**
     * 设置笔粗细
     * @param maxWidthThreshold 在最小笔宽之上增加的宽度
     */
    public void setMaxWidthThreshold(float maxWidthThreshold) {
        // The stored value includes MIN_PEN_SIZE, so getMaxWidthThreshold returns the argument
        // plus that minimum.
        this.maxWidthThreshold = maxWidthThreshold + HWGlobalConfig.MIN_PEN_SIZE;
    }

    public float getMaxWidthThreshold(){
        return maxWidthThreshold;
    }

    /**
     * Sliding window of the most recent points; addPoint trims it back to three after each curve.
     */
    public Vector<PointInfo> mPoint = new Vector<>();

    public void addPoint(PointInfo point,float press){
        mPoint.add(point);
        // No curve is drawn until four points are queued, so after touchDown's two copies it is
        // the second touchMove that draws the first segment.
        if (mPoint.size() > 3) {
            SplineCurve curve = new SplineCurve(mPoint.get(0),mPoint.get(1),mPoint.get(2),mPoint.get(3));
            float speedValue;
            // A fast segment gets 3 spline steps and lets the width change by up to 3; a slow one
            // gets 1 step and a change of at most 0.2.
            if(curve.point3.velocityFrom(curve.point2)>3){
                curve.steps = 3;
                speedValue = 3;
            }else{
                curve.steps = 1;
                speedValue = 0.2f;
            }
            float width = 0;
            // Once touchUp has set isUp, the width is fixed at 1 and the pressure argument is not
            // used.
            if (!isUp) {
                width = strokeWidth(press, speedValue);
            } else {
                width = 1;
            }
            // A NaN width, for instance from a NaN pressure, falls back to the previous width.
            if(Float.isNaN(width)){
                width = mLastWidth;
            }
            // The strategy is built on the first curve and reused with updated widths after that,
            // until clearStroke drops it.
            if(null == splineCurveStrategy){
                splineCurveStrategy = new SplineCurveStrategy(curve,mLastWidth,width,myCanvas,mPaint);
                splineCurveStrategy.initLastPoint(lastTop, lastBottom);
            }else{
                splineCurveStrategy.updateData(mLastWidth, width,curve);
            }
            splineCurveStrategy.setDrawCanvas(drawCanvas);
            splineCurveStrategy.setDrawPaint(mPaint);
            splineCurveStrategy.drawPen(this);

            // Dropping the oldest point shifts the window one point along the stroke.
            mPoint.remove(0);
        }

    }

    public float mLastX;
    public float mLastY;
    public  float lastLineX,lastLineY;
    public float mLLastX,mLLastY;
    public Path strokesPath = new Path();

    /**
     * Returns the angle at p1, in degrees, between p1→p0 and p1→p2 by the law of cosines; for
     * (1,0), (0,0), (0,1) the cosine is (1+1−2)/2 = 0, giving 90.
     */
    public float calculateDegree(float p0_X,float p0_Y,float p1_X,float p1_Y,float p2_X,float p2_Y){
        float arc1 = (float) Math.sqrt((p0_X-p1_X)*(p0_X-p1_X) + (p0_Y-p1_Y)*(p0_Y-p1_Y));
        float arc2 = (float) Math.sqrt((p1_X-p2_X)*(p1_X-p2_X) + (p1_Y-p2_Y)*(p1_Y-p2_Y));
        float arc3 = (float) Math.sqrt((p0_X-p2_X)*(p0_X-p2_X) + (p0_Y-p2_Y)*(p0_Y-p2_Y));
        float result = 0.0f;
        // A zero-length side would divide by zero, so coincident points yield 0; a NaN from a
        // rounded cosine just outside −1..1 also yields 0.
        if (arc2 != 0.0f && arc1 != 0.0f) {
            result = (float) Math.acos((arc1*arc1 + arc2*arc2 - arc3*arc3) / (2 * arc1 * arc2)) * 180 / (float)Math.PI;
            if(Float.isNaN(result))
                result = 0.0f;
        }
        return result;
    }

    public void touchDown(float x, float y){
        strokesPath.reset();
        myPoints.clear();
        mPoint.clear();
        isDown=true;

        isUp = false;
        mLLastX = x;
        mLLastY = y;
        mLastX = x;
        mLastY = y;
        // Same formula as strokeWidth's xishu2 at press 0.5; for a threshold of 2 this is
        // (0.5·19+1)·0.1 = 1.05.
        mLastWidth = Math.min(maxWidthThreshold, (0.5f * (10 * maxWidthThreshold - 1) + 1) * 0.1f);
        mLastK = 0;

        addPoint(new PointInfo(x,y),0.3f);
        addPoint(new PointInfo(x,y),0.3f);

    }

    public SplineCurveStrategy splineCurveStrategy;

    public void touchMove(float x, float y,float press){
        // Device pressure is clamped to the range 0.7–0.9 before any width is computed.
        float realPress = Math.max(press,0.7f);
        realPress = Math.min(realPress,0.9f);
        PointInfo info = new PointInfo(x,y);
        addPoint(info,realPress);
    }



    public void touchUp(float x, float y){
        // isUp is set first, so the three copies of the end point are each drawn at width 1 as
        // they push the last real points through the window.
        isUp = true;
        // 抬笔时力度逐渐减小
        addPoint(new PointInfo(x,y),0.7f);
        addPoint(new PointInfo(x,y),0.5f);
        addPoint(new PointInfo(x,y),0.3f);
        myPoints.clear();
    }

    public void clearStroke(){
        // Dropping the strategy makes the next stroke's first curve build a fresh one, seeded from
        // lastTop and lastBottom.
        myCanvas=null;
        splineCurveStrategy=null;
    }

    /**
     * Cross product of (x1−x0, y1−y0) and (x2−x0, y2−y0); its sign tells which side of the line
     * from p0 through p1 the point p2 lies on.
     */
    public double mult(float x1,float y1,float x2,float y2,float x0,float y0){
        return (x1-x0)*(y2-y0)-(x2-x0)*(y1-y0);
    }

    /**
     * Tests whether segments p1p2 and p3p4 meet: the first four checks reject disjoint bounding
     * boxes, and the last two require each segment to straddle or touch the other's line, so
     * shared endpoints and collinear overlaps count as intersecting.
     */
    public boolean intersect(float x1,float y1,float x2,float y2,float x3,float y3,float x4,float y4){
        if(Math.max(x1, x2)<Math.min(x3,x4))return false;
        if(Math.max(y1, y2)<Math.min(y3,y4))return false;
        if(Math.max(x3, x4)<Math.min(x1,x2))return false;
        if(Math.max(y3, y4)<Math.min(y1,y2))return false;
        if(mult(x3,y3,x2,y2,x1,y1)*mult(x2,y2,x4,y4,x1,y1)<0)return false;
        if(mult(x1,y1,x4,y4,x3,y3)*mult(x4,y4,x2,y2,x3,y3)<0)return false;
        return true;
    }
    /**最后一次的画笔的宽度*/
    public float mLastWidth;
}
