/*
 * Draws marker strokes by collecting every curve segment into the inherited mPath and drawing the
 * whole stroke at once. drawDownInner must come first: it clears mPath and sets the color, style
 * and width of mMarkerPaint. Moves only append segments. While the stroke is in progress,
 * onDrawInner shows it by drawing the current mPath with plain blending. drawUpInner appends the
 * last segment and draws the finished stroke with the DST_ATOP mode, and that mode stays on
 * mMarkerPaint until the next down clears it.
 */
package com.pelnotor.xh_handwriting;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.core.drawable.HWCurveDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWDrawableConfig;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.utils.PaintUtils;

public class HWScrollMarkerCurveDrawable extends HWCurveDrawable {
    /**
     * Used only when the incoming color is fully opaque.
     */
    private final int MARKER_COLOR_ALPHA = 0x4c;//30%
    private Paint mMarkerPaint;

    /**
     * Shared by every instance. Inside the stroke, DST_ATOP puts the existing canvas pixels over
     * the marker color, so ink already drawn stays on top of the highlight.
     */
    private static final PorterDuffXfermode markerXFerMode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);

    public HWScrollMarkerCurveDrawable(DrawType drawType, HWDrawableConfig drawableConfig) {
        super(drawType, drawableConfig);
        AppMethodBeat.i(30756);
        mMarkerPaint = PaintUtils.getNewPathPaint();
        AppMethodBeat.o(30756);
    }

    /**
     * Only the color and the style are taken from the given paint; the width is set separately by
     * resetMarkerPaintStrokeWidth.
     */
    private void initMarkerPaint(Paint paint) {
        AppMethodBeat.i(30760);
        int color = paint.getColor();
        if (Color.alpha(color) != 0xFF) {//颜色已带有透明度，直接使用
            mMarkerPaint.setColor(color);
        } else {
            int alpha = MARKER_COLOR_ALPHA;
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            mMarkerPaint.setColor(Color.argb(alpha, red, green, blue));
        }
        mMarkerPaint.setStyle(Paint.Style.STROKE);
        // Clears the DST_ATOP mode left by the previous drawUpInner, so the in-progress redraws in
        // onDrawInner use normal alpha blending.
        mMarkerPaint.setXfermode(null);//置空 xfermode
        AppMethodBeat.o(30760);
    }

    @Override
    protected void drawDownInner(Canvas canvas, Paint paint, float p0x, float p0y, float p1x, float p1y, float p2x, float p2y, float scale, float paintWidth) {
        AppMethodBeat.i(30764);
        // Drops the previous stroke. Down adds no segment, so the first segment comes from the
        // first move.
        mPath.reset();
        initMarkerPaint(paint);
        resetMarkerPaintStrokeWidth(paintWidth);
        AppMethodBeat.o(30764);
    }

    @Override
    protected void drawMoveInner(Canvas canvas, Paint paint, float p0x, float p0y, float p1x, float p1y, float p2x, float p2y, float scale, float paintWidth, RectF deletedRectF) {
        AppMethodBeat.i(30766);
        // Only extends mPath and draws nothing; the growing stroke becomes visible through
        // onDrawInner.
        fillCurvePath(mPath, p0x, p0y, p1x, p1y, p2x, p2y);
        AppMethodBeat.o(30766);
    }

    @Override
    protected void drawUpInner(Canvas canvas, Paint paint, float p0x, float p0y, float p1x, float p1y, float p2x, float p2y, float scale, float paintWidth, RectF deletedRectF) {
        AppMethodBeat.i(30768);
        Path markerCurvePath = fillCurvePath(mPath, p0x, p0y, p1x, p1y, p2x, p2y);
        //设置 xfermode
        mMarkerPaint.setXfermode(markerXFerMode);
        // As in the curve drawable, a deleted rectangle sends the whole stroke to reDrawDeletePath
        // instead of to the canvas.
        if (deletedRectF == null) {
            drawPath(canvas, mMarkerPaint, markerCurvePath);
        } else {
            reDrawDeletePath(markerCurvePath, mMarkerPaint, deletedRectF);
        }
        AppMethodBeat.o(30768);
    }

    /**
     * 重新设定本地paint 画笔触尺寸
     *
     * @param penSize 画笔触尺寸
     */
    private void resetMarkerPaintStrokeWidth(float penSize) {
        AppMethodBeat.i(30769);
        mMarkerPaint.setStrokeWidth(penSize);
        AppMethodBeat.o(30769);
    }

    /**
     * Ignores pathInfo and paint and draws whatever mPath holds, so after an up the last stroke
     * stays visible until the next down resets it.
     */
    @Override
    protected void onDrawInner(Canvas canvas, PathInfo pathInfo, Paint paint, float originPenX, float originPenY, float strokeWidth, float scaleW) {
        AppMethodBeat.i(30770);
        drawPath(canvas, mMarkerPaint, mPath);
        AppMethodBeat.o(30770);
    }
}
