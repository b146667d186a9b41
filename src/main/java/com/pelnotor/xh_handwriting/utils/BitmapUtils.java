/*
 * Renders drawable resources and filled circles into new ARGB_4444 bitmaps, drawing each one
 * through a fresh Canvas wrapped around it. The circle helpers size the bitmap from a dp radius
 * and paint with one shared static Paint, whose color stays at the last value set.
 */
package com.pelnotor.xh_handwriting.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.xh.xhcore.common.util.DensityUtil;

/**
 * 位图工具类
 */

public class BitmapUtils {
    /**
     * Anti-aliased, filtered and dithered; the static block below switches it to FILL so circles
     * come out solid.
     */
    private static final Paint sBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    private static final int RUBBER_RADIUS_DEF = 10;

    private static final int sRubberColor = Color.parseColor("#59d1a3");

    static {
        sBitmapPaint.setStyle(Paint.Style.FILL);
    }


    public static Bitmap getBitmap(Context context, int iconRes) {
        return getBitmap(context, iconRes, -1, -1);
    }

    public static Bitmap getBitmap(Context context, int iconRes, int absWidth, int absHeight) {
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), iconRes, null);
        if (drawable == null) {
            throw new Resources.NotFoundException("资源未找到：" + iconRes);
        }
        // A size of -1 means the drawable's intrinsic size is used; a drawable that reports none
        // gives a non-positive size, which Bitmap.createBitmap rejects.
        if (absWidth == -1) {
            absWidth = drawable.getIntrinsicWidth();
        }
        if (absHeight == -1) {
            absHeight = drawable.getIntrinsicHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(absWidth, absHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // The drawable is stretched over the whole bitmap, so an explicit size scales it rather
        // than cropping it.
        drawable.setBounds(0, 0, absWidth, absHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap getDefRubberBitmap() {
        return getRubberBitmap(RUBBER_RADIUS_DEF);
    }

    public static Bitmap getRubberBitmap(int absRadiusDP) {
        return getCircleBitmap(absRadiusDP, sRubberColor);
    }

    /**
     * 获取绘制圆形位图
     *
     * @param absRadius 半径(dp)
     * @param color     颜色
     * @return 圆形位图
     */
    public static Bitmap getCircleBitmap(int absRadius, int color) {
        // The bitmap side is twice the converted radius, so the oval drawn into it fills the
        // square edge to edge.
        int size = DensityUtil.dp2px(absRadius) * 2;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        sBitmapPaint.setColor(color);
        canvas.drawOval(0, 0, size, size, sBitmapPaint);
        return bitmap;
    }
}
