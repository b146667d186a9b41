/*
 * Renders handwriting strokes as chains of quadratic curves whose stroke width follows each
 * point's pressure. It covers both live touch input (touchDown/Move/Up) and replay of a stored
 * PathInfo. parseCurve walks the point list and turns it into onDown/onMove/onUp callbacks, each
 * carrying a previous, current and next point. Those callbacks feed
 * drawDownInner/drawMoveInner/drawUpInner for drawing, reDrawDeletePath for redraw inside a
 * rectangle, deletePath for erasing, or one shared Path for filling. Subclasses override the three
 * inner methods, and dynamic dispatch makes every replay path use their rendering too.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.HandWritingCanvas;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.utils.Utils;

import java.util.List;

public class HWCurveDrawable extends HWAbsBaseDrawable {

    /**
     * True when the device API level is below 21; it is set once in the static initializer and is
     * protected so subclasses can read it.
     */
    protected static final boolean IS_SDK_DOWN_L;


    static {
        IS_SDK_DOWN_L = Build.VERSION.SDK_INT < 21;
    }


    public HWCurveDrawable(DrawType drawType, HWDrawableConfig config) {
        super(drawType, config);
    }

    /**
     * Sets the width only for positive pressure, so a pressure of 0 leaves the paint at whatever
     * width the previous segment used. It returns the same paint so callers can pass it straight
     * into deletePath.
     */
    private Paint initCurvePaintWidth(Paint paint, float maxPaintSize, float pressure) {
        AppMethodBeat.i(50855);
        if (pressure > 0) {
            paint.setStrokeWidth(getCurvePaintWidth(maxPaintSize, pressure));
        }
        AppMethodBeat.o(50855);
        return paint;
    }

    /**
     * Linear in pressure with a floor of MIN_PEN_SIZE; for example, pressure 0.5 and maxPaintSize
     * 20 give MIN_PEN_SIZE + 10.
     */
    protected float getCurvePaintWidth(float maxPaintSize, float pressure) {
        return HWGlobalConfig.MIN_PEN_SIZE + pressure * maxPaintSize;
    }


    protected Path getCurvePath(float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY) {
        AppMethodBeat.i(50857);
        Path path = fillCurvePath(initPath(), fPreX, fPreY, fCurX, fCurY, fNextX, fNextY);
        AppMethodBeat.o(50857);
        return path;
    }

    /**
     * Appends one segment to the given path rather than a new one, which lets fillPathInner
     * collect a whole stroke in a single Path. Each segment runs from midpoint(prev,cur) to
     * midpoint(cur,next) with cur as the control point, so consecutive segments join end to start
     * and stay smooth.
     */
    protected Path fillCurvePath(Path path, float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY) {
        AppMethodBeat.i(50858);
        // A value of -1 in either previous coordinate is the marker parseCurve uses for "no
        // previous point".
        if (fPreX != -1 && fPreY != -1) {
            path.moveTo((fPreX + fCurX) / 2, (fPreY + fCurY) / 2);
            path.quadTo(fCurX, fCurY, (fNextX + fCurX) / 2, (fNextY + fCurY) / 2);
        } else {
            path.moveTo(fCurX, fCurY);
            // For the first segment, the curve starts exactly at cur and ends at
            // midpoint(cur,next), with the control point a quarter of the way along. For cur (0,0)
            // and next (8,4) the control is (2,1) and the end is (4,2), so the segment is a
            // straight line that meets the next segment's start.
            path.quadTo((fCurX * 3 + fNextX) / 4, (fCurY * 3 + fNextY) / 4, (fCurX + fNextX) / 2, (fCurY + fNextY) / 2);
        }
        AppMethodBeat.o(50858);
        return path;
    }


    /**
     * Draws one segment with the paint's current width; width must already be set by the caller.
     */
    private void drawCurveOrDash(Canvas canvas, Paint paint, float fPreX, float fPreY, float fCurX, float fCurY,
                                 float fNextX, float fNextY) {
        AppMethodBeat.i(50859);
        Path path = getCurvePath(fPreX, fPreY, fCurX, fCurY, fNextX, fNextY);
        drawPath(canvas, paint, path);
        AppMethodBeat.o(50859);
    }


    /**
     * The live-input entry points pass no delete rectangle, so every segment is drawn onto the
     * canvas.
     */
    @Override
    public void touchDown(Canvas canvas, Paint paint, float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float fPressurePercent, float maxPaintSize) {
        AppMethodBeat.i(50860);
        drawDownInner(canvas, paint, fPreX, fPreY, fCurX, fCurY, fNextX, fNextY, fPressurePercent, maxPaintSize);
        AppMethodBeat.o(50860);
    }

    @Override
    public void touchMove(Canvas canvas, Paint paint, float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float fPressurePercent, float maxPaintSize) {
        AppMethodBeat.i(50861);
        drawMoveInner(canvas, paint, fPreX, fPreY, fCurX, fCurY, fNextX, fNextY, fPressurePercent, maxPaintSize, null);
        AppMethodBeat.o(50861);
    }

    @Override
    public void touchUp(Canvas canvas, Paint paint, float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float fPressurePercent, float maxPaintSize) {
        AppMethodBeat.i(50862);
        drawUpInner(canvas, paint, fPreX, fPreY, fCurX, fCurY, fNextX, fNextY, fPressurePercent, maxPaintSize, null);
        AppMethodBeat.o(50862);
    }

    /**
     * No work is done here; drawing happens through the touch and replay paths.
     */
    @Override
    protected void onDrawInner(Canvas canvas, PathInfo tempPathInfo, Paint paint, float fCurX, float fCurY, float fNextX, float paintWidthSize) {
    }

    /**
     * Only prepares the paint (alpha reset, STROKE style) and draws nothing. The first visible
     * segment comes from the first onMove or onUp.
     */
    protected void drawDownInner(Canvas canvas, Paint paint, float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float fPressurePercent, float maxPaintSize) {
        AppMethodBeat.i(50864);
        resetPaintColorAlpha(paint);
        paint.setStyle(Paint.Style.STROKE);
        AppMethodBeat.o(50864);
    }

    /**
     * The canvas is used only when deletedRectF is null. The redraw path passes a null canvas
     * together with a rectangle, and the segment is then handed to reDrawDeletePath instead.
     */
    protected void drawMoveInner(Canvas canvas, Paint paint, float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float fPressurePercent, float maxPaintSize, RectF deletedRectF) {
        AppMethodBeat.i(50867);
        initCurvePaintWidth(paint, maxPaintSize, fPressurePercent);
        if (deletedRectF == null) {
            drawCurveOrDash(canvas, paint, fPreX, fPreY, fCurX, fCurY, fNextX, fNextY);
        } else {
            Path path = getCurvePath(fPreX, fPreY, fCurX, fCurY, fNextX, fNextY);
            reDrawDeletePath(path, paint, deletedRectF);
        }
        AppMethodBeat.o(50867);
    }

    protected void drawUpInner(Canvas canvas, Paint paint, float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float fPressurePercent, float maxPaintSize, RectF deletedRectF) {
        AppMethodBeat.i(50872);
        // Dash strokes and strokes with no previous point end with a single ordinary segment and
        // no taper.
        if (isDrawType(DrawType.DASH) || fPreX == -1 || fPreY == -1) {
            drawMoveInner(canvas, paint, fPreX, fPreY, fCurX, fCurY, fNextX, fNextY, fPressurePercent, maxPaintSize, deletedRectF);
            AppMethodBeat.o(50872);
            return;
        }
        // The last half-curve, from midpoint(prev,cur) to midpoint(cur,next), is cut into 24 equal
        // steps along the straight chord. Each step is drawn as a short curve whose pressure falls
        // off linearly, which gives the stroke a tapered tail.
        int num = 24;
        float startX = (fPreX + fCurX) / 2;
        float startY = (fPreY + fCurY) / 2;
        float xSub = (((fNextX + fCurX) / 2) - startX) / num;
        float ySub = (((fNextY + fCurY) / 2) - startY) / num;
        float maxPressure = 1f * fPressurePercent;
        for (int i = 1; i <= num; i++) {
            // Step i uses (24 - i) / 24 of the final pressure. With pressure 0.6, step 12 uses
            // 0.3. Step 24 computes 0, which initCurvePaintWidth ignores, so that step reuses the
            // width of step 23.
            initCurvePaintWidth(paint, maxPaintSize, (num - i) * 1f / num * maxPressure);
            float end1X = startX + xSub;
            float end1Y = startY + ySub;
            float end2X = end1X + xSub;
            float end2Y = end1Y + ySub;
            if (deletedRectF == null) {
                drawCurveOrDash(canvas, paint, startX, startY, end1X, end1Y, end2X, end2Y);
            } else {
                Path path = getCurvePath(startX, startY, end1X, end1Y, end2X, end2Y);
                reDrawDeletePath(path, paint, deletedRectF);
            }
            startX = end1X;
            startY = end1Y;
        }
        AppMethodBeat.o(50872);
    }

    /**
     * Marks the previous, current and next points directly on the HandWritingCanvas and then
     * restores the paint's original color. It does nothing if the config has no such canvas.
     */
    protected void debugDrawPoint(Paint paint, float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY) {
        AppMethodBeat.i(50874);
        int colorOld = paint.getColor();
        HandWritingCanvas canvas = mConfig.getHandWritingCanvas();
        if (canvas == null) {
            AppMethodBeat.o(50874);
            return;
        }
        // The ARGB colors are red for the previous point, green for the current point and black
        // for the next point.
        paint.setColor(0xffff0000);
        canvas.drawPoint(fPreX, fPreY, paint);
        paint.setColor(0xff00ff00);
        canvas.drawPoint(fCurX, fCurY, paint);
        paint.setColor(0xff000000);
        canvas.drawPoint(fNextX, fNextY, paint);
        paint.setColor(colorOld);
        AppMethodBeat.o(50874);
    }

    @Override
    protected void drawPathInfoInner(Canvas canvas, PathInfo pathInfo, Paint paint, float xOffset, float yOffset) {
        AppMethodBeat.i(50876);
        drawCurveOrDash(canvas, pathInfo, paint, xOffset, yOffset);
        AppMethodBeat.o(50876);
    }


    /**
     * Replays a stored stroke through the same inner methods that live input uses, shifting every
     * point by the given offsets.
     */
    private void drawCurveOrDash(final Canvas canvas, PathInfo path, final Paint paint, float xOffset, float yOffset) {
        AppMethodBeat.i(50880);
        // The width threshold is computed once per stored path and captured by all three
        // callbacks.
        final float maxPaintSize = getPaintSizeThreshold(path);
        parseCurve(path, xOffset, yOffset, new CurveCallback() {
            @Override
            public void onDown(float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float
                    fPressurePercent) {
                AppMethodBeat.i(49943);
                drawDownInner(canvas, paint, fPreX, fPreY, fCurX, fCurY, fNextX, fNextY, fPressurePercent, maxPaintSize);
                AppMethodBeat.o(49943);
            }

            @Override
            public void onMove(float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float
                    fPressurePercent) {
                AppMethodBeat.i(49946);
                drawMoveInner(canvas, paint, fPreX, fPreY, fCurX, fCurY, fNextX, fNextY, fPressurePercent, maxPaintSize, null);
                AppMethodBeat.o(49946);
            }

            @Override
            public void onUp(float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float
                    fPressurePercent) {
                AppMethodBeat.i(49949);
                drawUpInner(canvas, paint, fPreX, fPreY, fCurX, fCurY, fNextX, fNextY, fPressurePercent, maxPaintSize, null);
                AppMethodBeat.o(49949);
            }
        });
        AppMethodBeat.o(50880);
    }

    /**
     * Replays the stroke with no offset and a null canvas, so every segment, including the tapered
     * tail, is routed to reDrawDeletePath with the rectangle.
     */
    @Override
    protected void reDrawDeletePathInner(PathInfo path, final Paint paint, final RectF deletedRectF) {
        AppMethodBeat.i(50884);
        final float maxPaintSize = getPaintSizeThreshold(path);
        parseCurve(path, 0, 0, new CurveCallback() {
            @Override
            public void onDown(float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float
                    fPressurePercent) {
                AppMethodBeat.i(49962);
                drawDownInner(null, paint, fPreX, fPreY, fCurX, fCurY, fNextX, fNextY, fPressurePercent, maxPaintSize);
                AppMethodBeat.o(49962);
            }

            @Override
            public void onMove(float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float
                    fPressurePercent) {
                AppMethodBeat.i(49964);
                drawMoveInner(null, paint, fPreX, fPreY, fCurX, fCurY, fNextX, fNextY, fPressurePercent, maxPaintSize, deletedRectF);
                AppMethodBeat.o(49964);
            }

            @Override
            public void onUp(float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float
                    fPressurePercent) {
                AppMethodBeat.i(49967);
                drawUpInner(null, paint, fPreX, fPreY, fCurX, fCurY, fNextX, fNextY, fPressurePercent, maxPaintSize, deletedRectF);
                AppMethodBeat.o(49967);
            }
        });
        AppMethodBeat.o(50884);
    }

    /**
     * Builds each segment's path and erases it with the rubber paint sized to that segment's
     * pressure. onDown adds nothing, and onUp erases a single segment rather than the 24-step
     * taper.
     */
    @Override
    protected void deletePathInfoInner(PathInfo deletePathInfo, final Paint rubberPaint) {
        AppMethodBeat.i(50889);
        final float maxPaintSize = getPaintSizeThreshold(deletePathInfo);
        parseCurve(deletePathInfo, 0, 0, new CurveCallback() {
            @Override
            public void onDown(float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float
                    fPressurePercent) {
            }

            @Override
            public void onMove(float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float
                    fPressurePercent) {
                AppMethodBeat.i(50724);
                // rubberPaint is changed in place, so after this call its width is whatever the
                // last segment set.
                deletePath(getCurvePath(fPreX, fPreY, fCurX, fCurY, fNextX, fNextY), initCurvePaintWidth(rubberPaint, maxPaintSize, fPressurePercent));
                AppMethodBeat.o(50724);
            }

            @Override
            public void onUp(float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float
                    fPressurePercent) {
                AppMethodBeat.i(50729);
                deletePath(getCurvePath(fPreX, fPreY, fCurX, fCurY, fNextX, fNextY), initCurvePaintWidth(rubberPaint, maxPaintSize, fPressurePercent));
                AppMethodBeat.o(50729);
            }
        });
        AppMethodBeat.o(50889);
    }


    /**
     * Collects every segment of the stroke into the caller's Path without touching any paint.
     */
    @Override
    protected void fillPathInner(final Path path, PathInfo pathInfo) {
        AppMethodBeat.i(50894);
        parseCurve(pathInfo, 0, 0, new CurveCallback() {
            @Override
            public void onDown(float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float
                    fPressurePercent) {
            }

            @Override
            public void onMove(float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float
                    fPressurePercent) {
                AppMethodBeat.i(50843);
                fillCurvePath(path, fPreX, fPreY, fCurX, fCurY, fNextX, fNextY);
                AppMethodBeat.o(50843);
            }

            @Override
            public void onUp(float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float
                    fPressurePercent) {
                AppMethodBeat.i(50845);
                fillCurvePath(path, fPreX, fPreY, fCurX, fCurY, fNextX, fNextY);
                AppMethodBeat.o(50845);
            }
        });
        AppMethodBeat.o(50894);
    }


    /**
     * Uses the base class's default hit test for the rubber circle.
     */
    @Override
    protected boolean doDeleteInner(PathInfo pathInfo, float fPreX, float fPreY, float fCurX, float fCurY, float rubberRadius) {
        AppMethodBeat.i(50896);
        boolean b = checkDeleteDefault(pathInfo, fPreX, fPreY, fCurX, fCurY, rubberRadius);
        AppMethodBeat.o(50896);
        return b;
    }


    /**
     * Turns the point list into callbacks. The first point goes to onDown, the last point to onUp,
     * and every point in between to onMove. An empty or null list produces no callbacks, and a
     * null callback does nothing.
     */
    protected void parseCurve(PathInfo pathInfo, float xOffset, float yOffset, CurveCallback curveCallback) {
        AppMethodBeat.i(50902);
        if (Utils.isListEmpty(pathInfo.pointsList)) {
            AppMethodBeat.o(50902);
            return;
        }

        // -1 marks "not yet seen". The first onMove therefore gets no previous point and
        // fillCurvePath draws its straight first segment.
        float fPreX = -1;
        float fPreY = -1;
        float fNextX = -1;
        float fCurX = -1;
        float fCurY = -1;

        List<PointInfo> pointsList = pathInfo.pointsList;
        int size = pointsList.size();
        for (int i = 0; i < size; i++) {
            PointInfo pointInfo = pointsList.get(i);
            fNextX = pointInfo.x + xOffset;
            float fNextY = pointInfo.y + yOffset;

            float fPressurePercent = pointInfo.pressure;
            if (curveCallback != null) {
                // onDown receives the first point as both cur and next, with no previous point.
                if (i == 0) {
                    curveCallback.onDown(fPreX, fPreY, fNextX, fNextY, fNextX, fNextY, fPressurePercent);
                } else if (i == size - 1) {
                    curveCallback.onUp(fPreX, fPreY, fCurX, fCurY, fNextX, fNextY, fPressurePercent);
                } else {
                    curveCallback.onMove(fPreX, fPreY, fCurX, fCurY, fNextX, fNextY, fPressurePercent);
                    // The window slides only after onMove. Example with points p0..p3:
                    // onMove(-,p0,p1), then onMove(p0,p1,p2), then onUp(p1,p2,p3).
                    fPreX = fCurX;
                    fPreY = fCurY;
                }
                fCurX = fNextX;
                fCurY = fNextY;
            }
        }
        AppMethodBeat.o(50902);
    }


    /**
     * Receives the previous/current/next window that parseCurve produces, along with the pressure
     * of the newest point.
     */
    public interface CurveCallback {

        void onDown(float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float
                fCurrentPressure);

        void onMove(float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float
                fCurrentPressure);

        void onUp(float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float
                fCurrentPressure);
    }
}
