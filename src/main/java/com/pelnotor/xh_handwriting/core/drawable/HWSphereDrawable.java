/*
 * Draws a sphere as a full oval outline plus a flattened equator ellipse whose height is
 * sOvalRatio of the sphere's height. The front half of the equator is drawn with the caller's pen
 * and the back half with the shared gray sDashPaint. Every drawing route ends in drawSphere, which
 * either draws to a canvas or, in redraw mode, hands each path to reDrawDeletePath. Erasing
 * hit-tests the end point of the eraser stroke against both the outline ellipse and the equator
 * ellipse.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.inner.GeometryEditPathInfo;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.math.MathArithmetic;
import com.pelnotor.xh_handwriting.utils.PaintUtils;

/**
 * Function:球体绘制
 */

public class HWSphereDrawable extends HWCircleDrawable {
    /**
     * Shared by drawing and hit-testing, so the equator that is drawn and the equator that is
     * erased have the same height.
     */
    private static float sOvalRatio = 0.3f;

    private static Paint sDashPaint = PaintUtils.getNewEdgePaint(Color.GRAY);
    /**
     * One instance-owned rectangle, reset on every arc, so drawing an arc does not allocate a new
     * one.
     */
    private RectF mOvalRectF;

    public HWSphereDrawable(DrawType drawType, HWDrawableConfig config) {
        super(drawType, config);
        AppMethodBeat.i(53870);
        mOvalRectF = new RectF();
        AppMethodBeat.o(53870);
    }

    private void drawOvalArc(Canvas cacheCanvas, Paint pen, float oval_left, float oval_top, float oval_right,
                             float oval_bottom, float oval_startAngle, float oval_stopAngle, boolean isRedraw, RectF rectF) {
        AppMethodBeat.i(53873);
        // Android arcs sweep clockwise from the 3 o'clock position in degrees, and a sweep that is
        // not positive is wrapped by adding 360. For example, 0 to -180 gives a sweep of 180,
        // which is the lower half of the ellipse. A start equal to the stop gives a full 360
        // ellipse.
        float sweepAngle = oval_stopAngle - oval_startAngle;
        if (!(sweepAngle > 0f)) {
            sweepAngle = 360f + sweepAngle;
        }
        mOvalRectF.set(oval_left, oval_top, oval_right, oval_bottom);

        Path path = initGeometryPath();
        path.addArc(mOvalRectF, oval_startAngle, sweepAngle);

        // In redraw mode the canvas is not used; the path goes to reDrawDeletePath along with the
        // clip rectangle.
        if (isRedraw) {
            reDrawDeletePath(path, pen, rectF);
        } else {
            drawPath(cacheCanvas, pen, path);
        }
        AppMethodBeat.o(53873);
    }

    private void drawSphere(Canvas cacheCanvas, Paint pen, float left, float top, float right, float bottom, boolean isRedraw, RectF rectF) {
        AppMethodBeat.i(53876);
        // 画面
        Path path = initGeometryPath();
        RectF bound = new RectF(left, top, right, bottom);
        path.addOval(bound, Path.Direction.CW);

        if (isRedraw) {
            reDrawDeletePath(path, pen, rectF);
        } else {
            drawPath(cacheCanvas, pen, path);
        }

        // 虚线
        float height = bottom - top;
        float centerY = (top + bottom) / 2;
        float oval_top = centerY - (height * sOvalRatio / 2);
        float oval_bottom = centerY + (height * sOvalRatio / 2);

        // The lower half is drawn with the caller's pen and the upper half with sDashPaint. This
        // applies in redraw mode too, so the back arc keeps its gray paint when it is repainted.
        drawOvalArc(cacheCanvas, pen, left, oval_top, right, oval_bottom, 0, -180, isRedraw, rectF);
        drawOvalArc(cacheCanvas, sDashPaint, left, oval_top, right, oval_bottom, -180, 0, isRedraw, rectF);
        AppMethodBeat.o(53876);
    }

    private void drawSphere(Canvas cacheCanvas, PathInfo pathInfo, Paint pen, float translateX, float translateY) {
        AppMethodBeat.i(53882);
        // The stored bounds are shifted by the translation before drawing.
        drawSphere(cacheCanvas, pen, pathInfo.left + translateX, pathInfo.top + translateY,
                pathInfo.right + translateX, pathInfo.bottom + translateY, false, null);
        AppMethodBeat.o(53882);
    }

    @Override
    protected void drawPathInfoInner(Canvas cacheCanvas, PathInfo pathInfo, Paint pen, float translateX, float translateY) {
        AppMethodBeat.i(53885);
        drawSphere(cacheCanvas, pathInfo, pen, translateX, translateY);
        AppMethodBeat.o(53885);
    }

    @Override
    protected void drawEditPathInfoInner(Canvas cacheCanvas, GeometryEditPathInfo pathInfo, Paint pen) {
        AppMethodBeat.i(53889);
        drawSphere(cacheCanvas, pathInfo, pen, 0f, 0f);

        AppMethodBeat.o(53889);
    }

    @Override
    protected void onDrawInner(Canvas cacheCanvas, PathInfo tempPathInfo, Paint pen, float startX, float startY, float stopX, float stopY) {
        AppMethodBeat.i(53892);
        // Min and max normalise the drag so that any direction of drag produces the same sphere.
        float left = Math.min(startX, stopX);
        float right = Math.max(startX, stopX);
        float top = Math.min(startY, stopY);
        float bottom = Math.max(startY, stopY);
        drawSphere(cacheCanvas, pen, left, top, right, bottom, false, null);
        AppMethodBeat.o(53892);
    }

    @Override
    protected void reDrawDeletePathInner(PathInfo pathInfo, Paint pen, RectF rectF) {
        AppMethodBeat.i(53896);
        // A null canvas is acceptable here because isRedraw is true, so only reDrawDeletePath is
        // reached.
        drawSphere(null, pen, pathInfo.left, pathInfo.top, pathInfo.right, pathInfo.bottom, true, rectF);
        AppMethodBeat.o(53896);
    }

    @Override
    protected void deletePathInfoInner(PathInfo deletePathInfo, Paint rubberPaint) {

    }

    @Override
    protected void fillPathInner(Path bodyPath, PathInfo pathInfo) {

    }

    @Override
    protected boolean doDeleteInner(PathInfo pathInfo, float startX, float startY, float stopX, float stopY, float eraserRadius) {
        AppMethodBeat.i(53904);
        // Only the eraser's stop point is tested, against two ellipses that share the sphere's
        // center and half-width. For example, bounds 0,0,200,100 give the center (100,50) with
        // half-axes 100 by 50 for the outline and 100 by 15 for the equator.
        float halfDelta_x = (pathInfo.right - pathInfo.left) / 2;
        float halfDelta_y = (pathInfo.bottom - pathInfo.top) / 2;

        float halfDelta_inY = halfDelta_y * sOvalRatio;

        float realCenterX = pathInfo.left + halfDelta_x;
        float realCenterY = pathInfo.top + halfDelta_y;

        boolean checkOvelDelete = MathArithmetic.checkOvalDelete(realCenterX, realCenterY, halfDelta_x, halfDelta_inY,
                stopX, stopY, eraserRadius) || MathArithmetic.checkOvalDelete(realCenterX, realCenterY, halfDelta_x,
                halfDelta_y, stopX, stopY, eraserRadius);
        AppMethodBeat.o(53904);
        return checkOvelDelete;
    }
}
