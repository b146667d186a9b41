/*
 * Draws a small preview of one stroke style across the view's full size: an S-shaped curve, a
 * straight line, dashed versions of each, an arrow, or a half-transparent marker curve. The color
 * and DrawType fields hold the state, and each setter stores its value and calls invalidate.
 * draw() then reads that state on every pass. The Paint and Path are built on first use and reused
 * on later draws. The dash pattern is built once when the view is created.
 */
package com.xh.acldlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.xh.xhcore.common.util.DensityUtil;
import com.pelnotor.xh_handwriting.DrawType;

/**
 * Small preview of a line style (curve, line, dashed, arrow, marker) in a given color.
 */

public class LineTypeView extends View {
    private int color;
    private DrawType drawType;
    private Path path;
    private Paint paint;

    public LineTypeView(Context context) {
        super(context);
        init();
    }

    public LineTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private PathEffect mDashPathEffect;

    private void init() {
        // init runs from every constructor, so without any setter call the view shows a CURVE in
        // the default blue.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        drawType = DrawType.CURVE;
        color = Color.parseColor("#1749B3");

        // Dashes are 4dp long with 3dp gaps, and the pattern starts at phase 0.
        float dashDot = DensityUtil.dp2px(4.0F);
        float dashSpace = DensityUtil.dp2px(3.0F);
        mDashPathEffect = new DashPathEffect(new float[]{dashDot, dashSpace, dashDot, dashSpace}, 0);
    }

    /**
     * Sets both values before one invalidate, so only one redraw is queued.
     */
    public void setParams(int color, DrawType drawType) {
        this.color = color;
        this.drawType = drawType;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setColorResource(int colorRes) {
        this.color = getResources().getColor(colorRes);
        invalidate();
    }

    public void setDrawType(DrawType drawType) {
        this.drawType = drawType;
        invalidate();
    }


    /**
     * Runs after super.draw, so the preview is painted over any background. All coordinates come
     * from the current width and height on each pass.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int w = getWidth();
        int h = getHeight();

        // Applying the color on every pass also resets the paint's alpha to the color's own alpha,
        // so the 128 set by MARKER_CURVE does not carry over to other types.
        initPaint();

        switch (drawType) {
            case CURVE: {
                paint.setStyle(Paint.Style.STROKE);
                initPath();
                paint.setPathEffect(null);
                // The control point lies above the top edge, so the first half only bows upward.
                // With h = 40, its peak is at y = 5 (an eighth of the height).
                path.moveTo(0, h / 2);
                path.quadTo(w / 4, -h / 4, w / 2, h / 2);
                // This starts a second contour at the midpoint. Its control point lies below the
                // bottom edge, which mirrors the first half into an S. With h = 40, the trough is
                // at y = 35.
                path.moveTo(w / 2, h / 2);
                path.quadTo(3 * w / 4, 5 * h / 4, w, h / 2);
                canvas.drawPath(path, paint);
            }
            break;
            case LINE: {
                paint.setStyle(Paint.Style.STROKE);
                paint.setPathEffect(null);
                canvas.drawLine(0, h / 2, w, h / 2, paint);
            }
            break;
            case DASH: {
                paint.setStyle(Paint.Style.STROKE);
                initPath();
                // Draws the same S curve as CURVE, but dashed.
                paint.setPathEffect(mDashPathEffect);
                path.moveTo(0, h / 2);
                path.quadTo(w / 4, -h / 4, w / 2, h / 2);
                path.moveTo(w / 2, h / 2);
                path.quadTo(3 * w / 4, 5 * h / 4, w, h / 2);
                canvas.drawPath(path, paint);
            }
            break;
            case DASHLINE: {
                paint.setStyle(Paint.Style.STROKE);
                paint.setPathEffect(mDashPathEffect);
                canvas.drawLine(0, h / 2, w, h / 2, paint);
            }
            break;
            case ARROW: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setPathEffect(null);

                initPath();
                path.moveTo(0, h / 2);
                // The shaft stops 2dp short of the right edge, so its stroke ends under the
                // arrowhead instead of past the tip.
                path.lineTo(w - DensityUtil.dp2px(2.0F), h / 2);
                canvas.drawPath(path, paint);

                path.reset();
                // This paint keeps Paint's default FILL style, so the closed triangle is filled
                // solid in the same color.
                Paint arrowPaint = new Paint();
                arrowPaint.setAntiAlias(true);
                arrowPaint.setStrokeWidth(DensityUtil.dp2px(1.0F));
                arrowPaint.setColor(color);

                // The head is a triangle with its tip at the right edge on the midline and a
                // 6dp-tall base 8dp to the left.
                path.moveTo(w, h / 2);
                path.lineTo(w - DensityUtil.dp2px(8.0F), h / 2 - DensityUtil.dp2px(3.0F));
                path.lineTo(w - DensityUtil.dp2px(8.0F), h / 2 + DensityUtil.dp2px(3.0F));
                path.close();
                canvas.drawPath(path, arrowPaint);
            }
            break;
            case MARKER_CURVE: {
                // An alpha of 128 gives about half opacity, whatever alpha the chosen color had.
                paint.setAlpha(128);
                paint.setStyle(Paint.Style.STROKE);
                initPath();
                paint.setPathEffect(null);
                path.moveTo(0, h / 2);
                path.quadTo(w / 4, -h / 4, w / 2, h / 2);
                path.moveTo(w / 2, h / 2);
                path.quadTo(3 * w / 4, 5 * h / 4, w, h / 2);
                canvas.drawPath(path, paint);
            }
            break;
            default:
                break;
        }
    }

    /**
     * The paint is created once, with anti-aliasing and a 2dp stroke. Only the color is refreshed
     * on later calls.
     */
    private void initPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(DensityUtil.dp2px(2.0F));
        }
        paint.setColor(color);
    }

    private void initPath() {
        if (path == null)
            path = new Path();
        // Resetting clears the contours from the previous draw, so one Path object serves every
        // pass.
        path.reset();
    }
}
