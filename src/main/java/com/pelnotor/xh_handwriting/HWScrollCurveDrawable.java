/*
 * Draws handwriting strokes as smoothed quadratic curves, both when replaying a stored stroke and
 * while a stroke is drawn live. drawPathInfoInner rebuilds a whole stored stroke into the
 * inherited mPath and strokes it once, with a paint built from the stroke's own PathInfo. Live
 * down, move and up callbacks all go through drawMoveInner, which draws one curve segment per
 * call. That segment goes straight to the canvas, or to reDrawDeletePath when a deleted rectangle
 * is given. reDrawDeletePathInner replays a stored stroke through parseCurve, so each of its
 * segments is redrawn against the erased rectangle.
 */
package com.pelnotor.xh_handwriting;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.core.drawable.HWCurveDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWDrawableConfig;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.utils.PaintUtils;

public class HWScrollCurveDrawable extends HWCurveDrawable {

    /**
     * Base paint passed to PaintUtils.getPathPaintFromPathInfo for stored strokes; it is created
     * once, in the constructor.
     */
    private Paint myPaint;

    public HWScrollCurveDrawable(DrawType drawType, HWDrawableConfig drawableConfig) {
        super(drawType, drawableConfig);
        AppMethodBeat.i(30733);
        myPaint = PaintUtils.getNewPathPaint();
        AppMethodBeat.o(30733);
    }

    @Override
    protected void drawPathInfoInner(Canvas canvas, PathInfo pathInfo, Paint paint, float scaleW, float scaleH) {
        AppMethodBeat.i(30737);
        mPath.reset();
        // pointsList must hold at least one point, or get(0) throws. scaleW and scaleH are added
        // as offsets, not multiplied.
        mPath.moveTo(pathInfo.pointsList.get(0).x + scaleW, pathInfo.pointsList.get(0).y + scaleH);
        for (int i = 1; i < pathInfo.pointsList.size(); i++) {
            PointInfo preP = pathInfo.pointsList.get(i - 1);
            PointInfo p = pathInfo.pointsList.get(i);
            // Each previous point is the control point and the midpoint is the end point. For
            // points (0,0), (10,0), (10,10) this gives quadTo((0,0),(5,0)) and then
            // quadTo((10,0),(10,5)), so the path stops at the last midpoint. A single point only
            // yields moveTo, which draws nothing.
            mPath.quadTo(preP.x + scaleW, preP.y + scaleH, (preP.x + p.x) / 2f + scaleW, (preP.y + p.y) / 2f + scaleH);
        }
        // Stroke types other than CURVE, DASH and MARKER_CURVE build the path but draw nothing.
        if (pathInfo.drawType == DrawType.CURVE.getCode() || pathInfo.drawType == DrawType.DASH.getCode()) {
            Paint clip = PaintUtils.getPathPaintFromPathInfo(myPaint, pathInfo, false);
            float strokeWidth = PaintUtils.getPaintSizeThreshold(pathInfo, HWGlobalConfig.DEF_STROKE_WIDTH);
            clip.setStrokeWidth(PaintUtils.updateDefPaintSize(strokeWidth));
            drawPath(canvas, clip, mPath);
        } else if (pathInfo.drawType == DrawType.MARKER_CURVE.getCode()) {
            Paint clip = PaintUtils.getPathPaintFromPathInfo(myPaint, pathInfo, false);
            int color = clip.getColor();
            if (Color.alpha(color) != 0xFF) {//颜色已带有透明度，直接使用
                clip.setColor(color);
            } else {
                // 0x4c is 76 of 255, about 30% opacity; for example, opaque red 0xFFFF0000 becomes
                // 0x4CFF0000.
                int colorA = 0x4c;
                int colorR = Color.red(color);
                int colorG = Color.green(color);
                int colorB = Color.blue(color);
                clip.setColor(Color.argb(colorA, colorR, colorG, colorB));
            }
            // Unlike the CURVE and DASH branch, no stroke width is set here, so the width is
            // whatever getPathPaintFromPathInfo gave the paint.
            clip.setStyle(Paint.Style.STROKE);
            drawPath(canvas, clip, mPath);
        }
        AppMethodBeat.o(30737);
    }

    @Override
    protected void reDrawDeletePathInner(PathInfo pathInfo, Paint paint, RectF deletedRectF) {
        AppMethodBeat.i(30739);
        // This width is only passed on to the callbacks as paintWidth. The paint's real width
        // comes from PaintUtils on the next line.
        float strokeWidth = getPaintSizeThreshold(pathInfo);
        Paint clip = PaintUtils.getPathPaintFromPathInfo(myPaint, pathInfo, false);
        clip.setStrokeWidth(PaintUtils.updateDefPaintSize(PaintUtils.getPaintSizeThreshold(pathInfo, HWGlobalConfig.DEF_STROKE_WIDTH)));
        // Zero offsets are used, so segments keep the stored coordinates. The 0.5f passed below
        // replaces the callbacks' scale argument.
        parseCurve(pathInfo, 0, 0, new HWCurveDrawable.CurveCallback() {
            @Override
            public void onDown(float p0x, float p0y, float p1x, float p1y, float p2x, float p2y, float scale) {
                AppMethodBeat.i(30626);
                // A null canvas works here only because a non-null deletedRectF sends
                // drawMoveInner to reDrawDeletePath, which takes no canvas.
                drawMoveInner(null, clip, p0x, p0y, p1x, p1y, p2x, p2y, 0.5f, strokeWidth, deletedRectF);
                AppMethodBeat.o(30626);
            }

            @Override
            public void onMove(float p0x, float p0y, float p1x, float p1y, float p2x, float p2y, float scale) {
                AppMethodBeat.i(30628);
                drawMoveInner(null, clip, p0x, p0y, p1x, p1y, p2x, p2y, 0.5f, strokeWidth, deletedRectF);
                AppMethodBeat.o(30628);
            }

            @Override
            public void onUp(float p0x, float p0y, float p1x, float p1y, float p2x, float p2y, float scale) {
                AppMethodBeat.i(30631);
                drawUpInner(null, clip, p0x, p0y, p1x, p1y, p2x, p2y, 0.5f, strokeWidth, deletedRectF);
                AppMethodBeat.o(30631);
            }
        });
        AppMethodBeat.o(30739);
    }

    @Override
    protected void drawDownInner(Canvas canvas, Paint paint, float p0x, float p0y, float p1x, float p1y, float p2x, float p2y, float scale, float paintWidth) {
        AppMethodBeat.i(30740);
        // The down segment is drawn exactly like a move segment, with no deleted rectangle, so it
        // goes to the canvas.
        drawMoveInner(canvas, paint, p0x, p0y, p1x, p1y, p2x, p2y, scale, paintWidth, null);
        AppMethodBeat.o(30740);
    }

    @Override
    protected void drawMoveInner(Canvas canvas, Paint paint, float p0x, float p0y, float p1x, float p1y, float p2x, float p2y, float scale, float paintWidth, RectF deletedRectF) {
        AppMethodBeat.i(30741);
        // A null rectangle means live drawing on the canvas; otherwise the segment is redrawn into
        // the deleted area.
        if (deletedRectF == null) {
            Path path = getCurvePath(p0x, p0y, p1x, p1y, p2x, p2y);
            drawPath(canvas, paint, path);
        } else {
            Path path = getCurvePath(p0x, p0y, p1x, p1y, p2x, p2y);
            reDrawDeletePath(path, paint, deletedRectF);
        }
        AppMethodBeat.o(30741);
    }

    @Override
    protected void drawUpInner(Canvas canvas, Paint paint, float p0x, float p0y, float p1x, float p1y, float p2x, float p2y, float scale, float paintWidth, RectF deletedRectF) {
        AppMethodBeat.i(30742);
        // The last segment gets no special end treatment and is drawn like any move segment.
        drawMoveInner(canvas, paint, p0x, p0y, p1x, p1y, p2x, p2y, scale, paintWidth, deletedRectF);
        AppMethodBeat.o(30742);
    }
}
