package com.pelnotor.xh_handwriting.pen;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.pelnotor.xh_handwriting.HandWritingCanvas;
import com.pelnotor.xh_handwriting.inner.PointInfo;

/**
 * Draws one spline segment of a stroke as a filled band whose width goes from the last width to
 * the new one. The band's edges (top and bottom) carry over from segment to segment so the
 * stroke stays joined.
 */
public class SplineCurveStrategy {

    private SplineCurve mCurve;
    private float mLastWidth;
    private float mWidth;
    private final HandWritingCanvas mHandWritingCanvas;
    private Canvas mDrawCanvas;
    private Paint mPaint;
    private PointInfo mLastTop;
    private PointInfo mLastBottom;
    private boolean mHasLastEdge;

    public SplineCurveStrategy(SplineCurve curve, float lastWidth, float width, HandWritingCanvas canvas, Paint paint) {
        mCurve = curve;
        mLastWidth = lastWidth;
        mWidth = width;
        mHandWritingCanvas = canvas;
        mPaint = paint;
    }

    /**
     * The edge points the stroke ended on so far; they are updated as segments are drawn.
     */
    public void initLastPoint(PointInfo lastTop, PointInfo lastBottom) {
        mLastTop = lastTop;
        mLastBottom = lastBottom;
        mHasLastEdge = false;
    }

    public void updateData(float lastWidth, float width, SplineCurve curve) {
        mLastWidth = lastWidth;
        mWidth = width;
        mCurve = curve;
    }

    public void setDrawCanvas(Canvas drawCanvas) {
        mDrawCanvas = drawCanvas;
    }

    public void setDrawPaint(Paint paint) {
        mPaint = paint;
    }

    /**
     * Draws the segment and records the new width and edge points on the stroke.
     */
    public void drawPen(DrawingStrokes strokes) {
        Canvas canvas = mDrawCanvas != null ? mDrawCanvas : mHandWritingCanvas;
        int steps = Math.max(1, mCurve.steps);
        double prevX = mCurve.point(0, mCurve.point1.x, mCurve.point2.x, mCurve.point3.x, mCurve.point4.x);
        double prevY = mCurve.point(0, mCurve.point1.y, mCurve.point2.y, mCurve.point3.y, mCurve.point4.y);
        if (mPaint != null) {
            mPaint.setStyle(Paint.Style.FILL);
        }
        for (int i = 1; i <= steps; i++) {
            float t = (float) i / steps;
            double x = mCurve.point(t, mCurve.point1.x, mCurve.point2.x, mCurve.point3.x, mCurve.point4.x);
            double y = mCurve.point(t, mCurve.point1.y, mCurve.point2.y, mCurve.point3.y, mCurve.point4.y);
            double dx = x - prevX;
            double dy = y - prevY;
            double len = Math.hypot(dx, dy);
            float half = (mLastWidth + (mWidth - mLastWidth) * t) / 2f;
            // Unit normal of the piece; a piece of no length keeps the previous edges.
            if (len > 0) {
                float nx = (float) (-dy / len * half);
                float ny = (float) (dx / len * half);
                PointInfo top = new PointInfo();
                top.update((float) x + nx, (float) y + ny);
                PointInfo bottom = new PointInfo();
                bottom.update((float) x - nx, (float) y - ny);
                if (!mHasLastEdge) {
                    mLastTop.update((float) prevX + nx, (float) prevY + ny);
                    mLastBottom.update((float) prevX - nx, (float) prevY - ny);
                    mHasLastEdge = true;
                }
                if (canvas != null && mPaint != null) {
                    Path band = new Path();
                    band.moveTo(mLastTop.x, mLastTop.y);
                    band.lineTo(top.x, top.y);
                    band.lineTo(bottom.x, bottom.y);
                    band.lineTo(mLastBottom.x, mLastBottom.y);
                    band.close();
                    canvas.drawPath(band, mPaint);
                    canvas.drawCircle((float) x, (float) y, half, mPaint);
                }
                mLastTop.update(top.x, top.y);
                mLastBottom.update(bottom.x, bottom.y);
            }
            prevX = x;
            prevY = y;
        }
        strokes.mLastWidth = mWidth;
        strokes.mLastX = (float) prevX;
        strokes.mLastY = (float) prevY;
    }
}
