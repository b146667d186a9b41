package com.pelnotor.xh_handwriting;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;

/**
 * 手写缓存画板: a canvas over its own bitmap that keeps every drawn stroke. Its origin can sit at
 * (baseHorizontal, baseVertical) of the view, so a canvas smaller than the whole writing area
 * (one page of a scrolling view) still takes view coordinates.
 */
public class HandWritingCanvas extends Canvas {

    public final int width;
    public final int height;
    public final int baseHorizontal;
    public final int baseVertical;
    private Bitmap mBitmap;

    public HandWritingCanvas(int width, int height) {
        this(width, height, 0, 0);
    }

    public HandWritingCanvas(int width, int height, int baseHorizontal, int baseVertical) {
        this.width = width;
        this.height = height;
        this.baseHorizontal = baseHorizontal;
        this.baseVertical = baseVertical;
        if (width > 0 && height > 0) {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // its pixels are the view's: drawn unscaled on a canvas of any density
            mBitmap.setDensity(Bitmap.DENSITY_NONE);
            setBitmap(mBitmap);
        }
        translate(-baseHorizontal, -baseVertical);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Wipes every stroke.
     */
    public void clearCanvas() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.eraseColor(Color.TRANSPARENT);
        }
    }

    /**
     * Wipes the strokes inside rectF (view coordinates), so they can be drawn again clipped to it.
     */
    public void deleteRectF(RectF rectF) {
        if (rectF == null || mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        save();
        clipRect(rectF);
        drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        restore();
    }

    /**
     * Draws path clipped to rectF, rotated by degrees around (px, py); used to redraw what an
     * erase wiped.
     */
    public void reDrawDeletePathAndRotate(Path path, Paint paint, RectF rectF, float px, float py, float degrees) {
        if (path == null || mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        save();
        if (rectF != null) {
            clipRect(rectF);
        }
        if (degrees != 0) {
            rotate(degrees, px, py);
        }
        drawPath(path, paint);
        restore();
    }

    /**
     * Draws the kept strokes onto the view's canvas at this canvas's origin.
     */
    public void drawCanvasBitmap(Canvas canvas, Paint paint) {
        if (canvas == null || mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(mBitmap, baseHorizontal, baseVertical, paint);
    }

    public void releaseCanvas() {
        if (mBitmap != null) {
            setBitmap(null);
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
