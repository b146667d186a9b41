package com.pelnotor.xh_handwriting.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

/**
 * 绘制圆弧相关工具类
 */

public class ArcUtils {
    /**
     * 默认扫过角度
     */
    public static final float DEF_SWEEP_ANGLE = 10.0f;

    public static int sDashLineColor = Color.parseColor("#59d1ab");

    /**
     * One shared static instance for all callers.
     */
    public static RectF sArcBounds = new RectF();

    /**
     * 获取对应两点的角度
     *
     * @param centerX 中心x坐标
     * @param centerY 中心y坐标
     * @param curX    当前x坐标
     * @param curY    当前y坐标
     * @return 角度
     */
    public static float getArcDegree(float centerX, float centerY, float curX, float curY) {
        // Angle of the current point seen from the center, with 0 along +x.
        return getArcDegree(curX - centerX, curY - centerY);
    }

    public static float getArcDegree(float disX, float disY) {
        // The result is in (-180, 180]. Screen y grows downward, so positive angles turn
        // clockwise.
        return (float) Math.toDegrees(Math.atan2(disY, disX));
    }


    /**
     * 绘制角度曲线
     *
     * @param canvas   画布
     * @param arcPath  弧形曲线path
     * @param paint    画笔
     * @param destColor 绘制颜色
     */
    public static void drawArcPath(Canvas canvas, Path arcPath, Paint paint, int destColor) {
        // The caller's color is restored after drawing, so the paint comes back unchanged.
        int preColor = paint.getColor();
        paint.setColor(destColor);
        canvas.drawPath(arcPath, paint);
        paint.setColor(preColor);
    }

    /**
     * 绘制圆心点位置
     *
     * @param canvas  画布
     * @param centerX x位置坐标
     * @param centerY y位置坐标
     * @param paint   画笔
     */
    public static void drawArcCenter(Canvas canvas, float centerX, float centerY, Paint paint) {
        // The style is changed only for this circle and then put back.
        Paint.Style preStyle = paint.getStyle();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(centerX, centerY, 2.0f, paint);
        paint.setStyle(preStyle);
    }

    /**
     * 绘制半径虚线
     *
     * @param canvas     画布
     * @param centerX    圆心x坐标
     * @param centerY    圆心y坐标
     * @param borderX    半径边界x
     * @param borderY    半径边界y
     * @param pathEffect 虚线路径效果
     * @param paint      画笔
     */
    public static void drawArcRadiusDashLine(Canvas canvas, float centerX, float centerY, float borderX, float borderY,
                                             PathEffect pathEffect, Paint paint) {
        drawDashLine(canvas, centerX, centerY, borderX, borderY, pathEffect, paint, sDashLineColor);
    }

    /**
     * Shared by every drawDashLine call and reset each time, so no earlier line remains.
     */
    private static Path sDashPath = new Path();

    /**
     * 绘制虚线
     *
     * @param canvas      画布
     * @param startX      起点x坐标
     * @param startY      起点y坐标
     * @param endX        终点x坐标
     * @param endY        终点y坐标
     * @param pathEffect  虚线路径效果
     * @param paint       画笔
     * @param dashLineColor 虚线颜色
     */
    public static void drawDashLine(Canvas canvas, float startX, float startY, float endX, float endY,
                                    PathEffect pathEffect, Paint paint, int dashLineColor) {
        sDashPath.reset();
        sDashPath.moveTo(startX, startY);
        sDashPath.lineTo(endX, endY);

        // Effect and color are both saved before the change and restored after the draw.
        PathEffect preEffect = paint.getPathEffect();
        int preColor = paint.getColor();
        paint.setPathEffect(pathEffect);
        paint.setColor(dashLineColor);
        canvas.drawPath(sDashPath, paint);
        paint.setPathEffect(preEffect);
        paint.setColor(preColor);
    }
}
