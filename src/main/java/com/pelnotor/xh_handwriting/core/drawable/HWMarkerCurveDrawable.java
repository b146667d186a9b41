/*
 * Draws a marker stroke. On pen-down, the private marker paint takes the caller's color and width,
 * and an opaque color is given a fixed translucent alpha. Each move extends the shared mPath
 * through fillCurvePath, and onDrawInner paints that path live with the marker paint. On pen-up,
 * the finished path is drawn with DST_ATOP, or handed to reDrawDeletePath when a deleted rectangle
 * is supplied. drawDownInner must run before the other callbacks, because it resets mPath and sets
 * up the paint they use.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.utils.PaintUtils;

/**
 * 荧光笔画笔图形
 **/

public class HWMarkerCurveDrawable extends HWCurveDrawable {

    // marker color alpha value
    private final int MARKER_COLOR_ALPHA = 76;

    /**
     * Static and shared by every instance; it is applied only at pen-up.
     */
    private static final PorterDuffXfermode markerXFerMode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);

    /**
     * Only the color is read from the caller's paint, so that paint is never changed here; this
     * one is reconfigured on each pen-down.
     */
    private Paint mMarkerPaint;

    public HWMarkerCurveDrawable(DrawType drawType, HWDrawableConfig config) {
        super(drawType, config);
        mMarkerPaint = PaintUtils.getNewPathPaint();
    }

    private void initMarkerPaint(Paint rawPaint) {
        final int rawARGB = rawPaint.getColor();

        final int originalMarkerARGBAlpha = Color.alpha(rawARGB);
        // Example: opaque red 0xFFFF0000 becomes 0x4CFF0000 (alpha 76, about 30%), while a color
        // already at alpha 128 is kept unchanged.
        if (originalMarkerARGBAlpha != 255) {
            // color has alpha, there's no need to modify it
            mMarkerPaint.setColor(rawARGB);
        } else {
            // marker color is opaque, set alpha value
            final int markerColor = Color.argb(MARKER_COLOR_ALPHA, Color.red(rawARGB), Color.green(rawARGB), Color.blue(rawARGB));
            mMarkerPaint.setColor(markerColor);
        }
        mMarkerPaint.setStyle(Paint.Style.STROKE);
        // Clears the DST_ATOP mode left by the previous pen-up, so the live preview blends
        // normally.
        mMarkerPaint.setXfermode(null);
    }

    @Override
    protected void drawDownInner(Canvas canvas, Paint paint, float oldX, float oldY, float x, float y, float realX, float realY, float pressure, float paintWidth) {
        // Without this reset, the new stroke would also repaint the previous stroke's segments.
        mPath.reset();
        initMarkerPaint(paint);
        resetMarkerPaintStrokeWidth(paintWidth);
    }

    @Override
    protected void drawMoveInner(Canvas canvas, Paint paint, float oldX, float oldY, float x, float y, float realX, float realY, float pressure, float paintWidth, RectF deletedRect) {
        // Only extends the path; the visible stroke during a move comes from onDrawInner.
        fillCurvePath(mPath, oldX, oldY, x, y, realX, realY);
    }

    @Override
    protected void drawUpInner(Canvas canvas, Paint paint, float oldX, float oldY, float x, float y, float realX, float realY, float pressure, float paintWidth, RectF deletedRect) {
        Path path = fillCurvePath(mPath, oldX, oldY, x, y, realX, realY);

        mMarkerPaint.setXfermode(markerXFerMode);
        if (deletedRect == null) {
            drawPath(canvas, mMarkerPaint, path);
        } else {
            reDrawDeletePath(path, mMarkerPaint, deletedRect);
        }

    }

    private void resetMarkerPaintStrokeWidth(float paintWidth) {
        mMarkerPaint.setStrokeWidth(paintWidth);
    }

    @Override
    protected void onDrawInner(Canvas canvas, PathInfo tempPathInfo, Paint paint, float oldX, float oldY, float x, float y) {
        drawPath(canvas, mMarkerPaint, mPath);
    }

}
