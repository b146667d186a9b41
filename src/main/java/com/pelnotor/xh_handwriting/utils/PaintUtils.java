/*
 * Supplies the Paint and PathEffect objects used for strokes, shape outlines, dashed area edges,
 * bitmaps and erasing. Many getters hand back one of a few static Paint instances after changing
 * its color, style, width or effect, so a returned paint keeps its settings only until the next
 * call that changes the same instance; the getNewXxx methods instead return copies of a template
 * paint. The static block configures the templates after all fields exist, and
 * getPathPaintFromPathInfo maps a PathInfo's draw type, stroke type, color and width threshold
 * onto either the shared path paint or the erase paint.
 */
package com.pelnotor.xh_handwriting.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.xh.xhcore.common.base.XhBaseApplication;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.R;
import com.pelnotor.xh_handwriting.inner.PathInfo;

/**
 * @Description paint 工具类
 */
public class PaintUtils {

    // 默认的画笔
    private static final Paint sEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    /**
     * Template for path paints: the static block makes it a blue round-joined, round-capped stroke
     * of default width; getNewPathPaint copies it, while getPathPaint writes onto it directly.
     */
    private static final Paint sSrcPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    // 橡皮擦画笔
    private static final Paint sRubberPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    /**
     * Configured only by its constructor flags; getBitmapPaint returns it untouched.
     */
    private static final Paint sBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    /**
     * Shared fill paint that getPaint recolors on each call.
     */
    private static final Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    /**
     * Field initializers run in order before the static block, so the static block copies
     * sSrcPathPaint into this paint again once it has its style, color, width, join and cap. getPathPaintFromPathInfo sets
     * style, effect, color and width on it for each call.
     */
    private final static Paint sPathPaint = getNewPathPaint();

    /**
     * CLEAR mode makes every pixel the paint covers transparent in the target, which is how both
     * rubber setters erase.
     */
    private final static PorterDuffXfermode sXFerMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    /**
     * Fixed pixel dash of 4 on and 8 off, phase 1; unlike sDashPathEffect it does not scale with
     * dimension resources.
     */
    private final static DashPathEffect sEdgePathEffect = new DashPathEffect(new float[]{4, 8, 4, 8}, 1);

    /**
     * Built lazily by initDashPathEffect; volatile so its double-checked null test reads a fully
     * constructed object.
     */
    private static volatile DashPathEffect sDashPathEffect;

    static {

        sEdgePaint.setStrokeWidth(HWGlobalConfig.DEF_STROKE_WIDTH);
        sEdgePaint.setStyle(Paint.Style.STROKE);
        sEdgePaint.setPathEffect(sEdgePathEffect);

        sSrcPathPaint.setStyle(Paint.Style.STROKE);
        sSrcPathPaint.setColor(Color.BLUE);
        sSrcPathPaint.setStrokeWidth(HWGlobalConfig.DEF_STROKE_WIDTH);
        sSrcPathPaint.setStrokeJoin(Paint.Join.ROUND);
        sSrcPathPaint.setStrokeCap(Paint.Cap.ROUND);
        sPathPaint.set(sSrcPathPaint);

        sRubberPaint.setStyle(Paint.Style.FILL);
        sRubberPaint.setStrokeJoin(Paint.Join.ROUND);
        sRubberPaint.setStrokeCap(Paint.Cap.ROUND);

        sPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 更新区域画笔颜色
     *
     * @param paintColor paintColor
     * @return Paint
     */
    public static synchronized Paint updateDashPaint(int paintColor) {
        // This changes the shared sEdgePaint, so every reference handed out earlier by the edge
        // getters takes the new color as well.
        sEdgePaint.setColor(paintColor);
        return sEdgePaint;
    }

    /**
     * 获取灰色画笔
     *
     * @return Paint
     */
    public static synchronized Paint getAreaEdgePaint() {
        // Returns the same instance as getGrayEdgePaint; the nested synchronized call is fine
        // because the class lock is reentrant.
        return updateDashPaint(Color.GRAY);
    }

    /**
     * 获取灰色画笔
     *
     * @return Paint
     */
    public static synchronized Paint getGrayEdgePaint() {
        return updateDashPaint(Color.GRAY);
    }

    /**
     * 获取 debug 画笔
     *
     * @param paintColor paintColor
     * @return Paint
     */
    public static synchronized Paint getDebugEdgePaint(int paintColor) {
        // checkDebug always throws IllegalAccessError, so callers of the debug getters get that
        // error and the color is never set.
        checkDebug();
        sDebugEdgePaint.setColor(paintColor);
        return sDebugEdgePaint;
    }

    private static volatile Paint sDebugEdgePaint;

    private static volatile Paint sDebugPaint;

    /**
     * 获取 debug 画笔
     *
     * @param paintColor paintColor
     * @return Paint
     */
    public static synchronized Paint getDebugPaint(int paintColor) {
        checkDebug();
        sDebugPaint.setColor(paintColor);
        return sDebugPaint;
    }

    /**
     * 非 debug 环境，直接抛出异常
     */
    private static void checkDebug() {
        throw new IllegalAccessError("非DEBUG环境！");
    }

    /**
     * 获取一支新的画笔
     *
     * @return Paint
     */
    public static synchronized Paint getNewEdgePaint(int color) {
        // The copy starts with sEdgePaint's current color, width and dash effect but is a separate
        // object, so later updateDashPaint calls do not recolor it.
        Paint paint = new Paint(sEdgePaint);
        paint.setColor(color);
        return paint;
    }

    public static synchronized Paint getNewEdgePaint(int color, float strokeWidth) {
        Paint paint = new Paint(sEdgePaint);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    public static synchronized Paint getNewPathPaint() {
        // Copies sSrcPathPaint as it stands at call time, including any effect, style, color or
        // width that getPathPaint last wrote onto it.
        return new Paint(sSrcPathPaint);
    }

    public static synchronized Paint getNewPathPaint(int color) {
        Paint paint = getNewPathPaint();
        paint.setColor(color);
        return paint;
    }

    public static synchronized Paint getNewPathPaint(int color, float textSize) {
        Paint paint = getNewPathPaint(color);
        // Text size matters only when the paint draws text.
        paint.setTextSize(textSize);
        return paint;
    }

    public static synchronized Paint getNewPathPaint(int color, Paint.Style style) {
        Paint paint = getNewPathPaint(color);
        paint.setStyle(style);
        return paint;
    }

    public static synchronized Paint getNewPathPaint(int color, Paint.Style style, PathEffect pathEffect) {
        Paint paint = getNewPathPaint(color, style);
        paint.setPathEffect(pathEffect);
        return paint;
    }

    public static synchronized Paint getNewPathPaint(int color, Paint.Style style, PathEffect pathEffect, float strokeWidth) {
        Paint paint = getNewPathPaint(color, style, pathEffect);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    /**
     * 获取一只画笔。支持设置画笔属性，默认 width 为 HWGlobalConfig.DEF_STROKE_WIDTH ，join 和 cap 都为 ROUND
     *
     * @param pathEffect pathEffect
     * @param style      style
     * @return Paint
     */
    public static synchronized Paint getPathPaint(PathEffect pathEffect, Paint.Style style, int color) {
        // Both getPathPaint overloads modify sSrcPathPaint itself rather than a copy, which
        // changes what later getNewPathPaint calls start from.
        return setPathPaint(sSrcPathPaint, pathEffect, style, color, HWGlobalConfig.DEF_STROKE_WIDTH);
    }

    public static synchronized Paint getPathPaint(PathEffect pathEffect, Paint.Style style, int color, float strokeWidth) {
        return setPathPaint(sSrcPathPaint, pathEffect, style, color, strokeWidth);
    }

    public static synchronized Paint setPathPaint(Paint paint, PathEffect pathEffect, Paint.Style style, int color) {
        return setPathPaint(paint, pathEffect, style, color, HWGlobalConfig.DEF_STROKE_WIDTH);
    }

    public static synchronized Paint setPathPaint(Paint paint, PathEffect pathEffect, Paint.Style style, int color, float strokeWidth) {
        // Compares by reference: passing null removes an effect already set, and an equal but
        // distinct effect object still replaces the old one.
        if (paint.getPathEffect() != pathEffect) {
            paint.setPathEffect(pathEffect);
        }
        paint.setStyle(style);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    /**
     * 获取橡皮擦画笔
     *
     * @return Paint
     */
    public static synchronized Paint getRubberPaint() {
        // The CLEAR mode is set and the effect dropped on every call so erase strokes stay solid
        // even if the paint was given a dash elsewhere.
        sRubberPaint.setXfermode(sXFerMode);
        sRubberPaint.setPathEffect(null);
        return sRubberPaint;
    }

    /**
     * 获取橡皮擦画笔
     *
     * @return Paint
     */
    public static synchronized Paint getRubberPaint(Paint.Style style, int color, float strokeWidth) {
        return setRubberPaint(sRubberPaint, style, color, strokeWidth);
    }

    public static synchronized Paint setRubberPaint(Paint paint, Paint.Style style, int color, float strokeWidth) {
        // Sets no join or cap, so a paint passed in keeps its own; sRubberPaint has round ones
        // from the static block.
        paint.setXfermode(sXFerMode);
        paint.setPathEffect(null);
        paint.setStyle(style);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    public static synchronized Paint getBitmapPaint() {
        return sBitmapPaint;
    }

    /**
     * Returns the one shared fill paint with the requested color.
     */
    public static Paint getPaint(int paintColor) {
        sPaint.setColor(paintColor);
        return sPaint;
    }

    public static synchronized void updateDash(Paint paint, PathEffect pathEffect) {
        // Same reference check as in setPathPaint; update then also sets the style.
        if (paint.getPathEffect() != pathEffect) {
            paint.setPathEffect(pathEffect);
        }
    }

    public static synchronized void update(Paint paint, Paint.Style style, PathEffect pathEffect) {
        updateDash(paint, pathEffect);
        paint.setStyle(style);
    }

    public static DashPathEffect initDashPathEffect() {
        if (sDashPathEffect == null) {
            synchronized (PaintUtils.class) {
                if (sDashPathEffect == null) {
                    // Uses the application context's resources when mContext is set, otherwise
                    // Resources.getSystem().
                    Resources resources = XhBaseApplication.mContext != null ? XhBaseApplication.mContext.getResources() : Resources.getSystem();
                    // The hw_dp_5 and hw_dp_15 dimensions, taken as whole pixel sizes, alternate
                    // as on and off lengths with phase 1.
                    sDashPathEffect = new DashPathEffect(new float[]{resources.getDimensionPixelSize(R.dimen.hw_dp_5),
                            resources.getDimensionPixelSize(R.dimen.hw_dp_15),
                            resources.getDimensionPixelSize(R.dimen.hw_dp_5),
                            resources.getDimensionPixelSize(R.dimen.hw_dp_15)}, 1);
                }
            }
        }
        return sDashPathEffect;
    }

    public static DashPathEffect getEdgePathEffect() {
        return sEdgePathEffect;
    }

    // 特殊处理： 如果 paintSizeThreshold == 0 则代表，是没有进行宽度调节的 笔画
    public static float getPaintSizeThreshold(PathInfo pathInfo, float defPaintSizeThreshold) {
        // Example: a threshold of 0 with default 4 returns 4; a threshold of 6 returns 6.
        if (pathInfo.paintSizeThreshold != 0.0f) {
            return pathInfo.paintSizeThreshold;
        }
        return defPaintSizeThreshold;
    }

    public static float updateDefPaintSize(float paintSizeThreshold) {
        // Example: a threshold of 6 gives MIN_PEN_SIZE + 3, then passed to keepDecimalPoint with
        // 2.
        return HandWritingCacheUtils.keepDecimalPoint(HWGlobalConfig.MIN_PEN_SIZE + (0.5f * paintSizeThreshold), 2);
    }

    public static Paint getPathPaintFromPathInfo(PathInfo pathInfo, boolean isRubber) {
        // The returned paint is a shared instance, so each later call reconfigures the same
        // object.
        return getPathPaintFromPathInfo(isRubber ? sRubberPaint : sPathPaint, pathInfo, isRubber);
    }

    public static Paint getPathPaintFromPathInfo(Paint paint, PathInfo pathInfo, boolean isRubber) {
        // Stays null for LINE, ARROW, MARKER_CURVE and the default branch, so setPathPaint then
        // removes any effect left on the reused paint by an earlier call.
        PathEffect pathEffect = null;
        Paint.Style style;
        // Shapes, COORDINATE, NUMBER_AXIS and unmatched types keep this default width.
        float defPaintSize = HWGlobalConfig.DEF_STROKE_WIDTH;
        switch (DrawType.toDrawType(pathInfo.drawType)) {
            case TRIANGLE:
            case RECTANGLE:
            case TRAPEZIUM:
            case OVAL:
            case CIRCLE:
            case CIRCLE_INCLUSIVE_CENTER:
            case ARC:
            case ARC2:
            case PARALLELOGRAM:
            case RHOMBUS:
            case CUBE:
            case CYLINDER:
            case CONE:
            case TRIANGULAR_PYRAMID:
            case RECTANGULAR_PYRAMID:
            case SPHERE:
                style = Paint.Style.STROKE;
                // Outlines are dashed only when strokeType is 1, otherwise drawn solid.
                pathEffect = getPathInfoEffect(pathInfo);
                break;
            case COORDINATE:
            case NUMBER_AXIS:
                style = Paint.Style.FILL_AND_STROKE;
                pathEffect = getPathInfoEffect(pathInfo);
                break;
            case DASH:
            case DASHLINE:
                style = Paint.Style.STROKE;
                // DASH and DASHLINE are always dashed whatever their strokeType.
                pathEffect = initDashPathEffect();
                // With a threshold of 0, DEF_STROKE_WIDTH is fed in as the threshold, so the width
                // becomes MIN_PEN_SIZE plus half of DEF_STROKE_WIDTH.
                defPaintSize = updateDefPaintSize(getPaintSizeThreshold(pathInfo, defPaintSize));
                break;
            case LINE:
                style = Paint.Style.STROKE;
                defPaintSize = updateDefPaintSize(getPaintSizeThreshold(pathInfo, defPaintSize));
                break;
            case ARROW:
                style = Paint.Style.FILL_AND_STROKE;
                defPaintSize = updateDefPaintSize(getPaintSizeThreshold(pathInfo, defPaintSize));
                break;
            case MARKER_CURVE:
                style = Paint.Style.STROKE;
                // Uses the threshold as the width with no fallback for 0; Android draws a stroke
                // width of 0 as a one-pixel hairline.
                defPaintSize = pathInfo.paintSizeThreshold;
                break;
            default:
                style = Paint.Style.STROKE;
        }
        // The rubber branch ignores the chosen effect, since setRubberPaint always clears it and
        // applies the CLEAR mode.
        return isRubber ?
                setRubberPaint(paint, style, pathInfo.color, defPaintSize) :
                setPathPaint(paint, pathEffect, style, pathInfo.color, defPaintSize);
    }

    private static PathEffect getPathInfoEffect(PathInfo pathInfo) {
        // Only strokeType 1 selects the shared resource-sized dash; every other value returns no
        // effect.
        return pathInfo.strokeType == 1 ? initDashPathEffect() : null;
    }
}
