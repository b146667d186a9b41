/*
 * Holds one doodle stroke as a path with its mode, colour and width, which default to red and 10.
 * onDrawDoodle paints it only in DOODLE mode, using the caller's paint, and transform changes the
 * path in place.
 */
package com.xh.photoplus.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 涂鸦路径：路径、模式、颜色、线宽
 */
public class IMGPath {

    public static final float BASE_DOODLE_WIDTH = 10f;

    protected Path path;

    private IMGMode mode = IMGMode.DOODLE;

    private int color = Color.RED;

    private float width = BASE_DOODLE_WIDTH;

    public IMGPath() {
        this(new Path());
    }

    public IMGPath(Path path) {
        this(path, IMGMode.DOODLE, Color.RED, BASE_DOODLE_WIDTH);
    }

    public IMGPath(Path path, IMGMode mode, int color, float width) {
        this.path = path;
        this.mode = mode;
        this.color = color;
        this.width = width;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public IMGMode getMode() {
        return mode;
    }

    public void setMode(IMGMode mode) {
        this.mode = mode;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Other modes draw nothing here, and the caller's paint keeps the colour and width set here.
     */
    public void onDrawDoodle(Canvas canvas, Paint paint) {
        if (mode == IMGMode.DOODLE) {
            paint.setColor(color);
            paint.setStrokeWidth(width);
            canvas.drawPath(path, paint);
        }
    }

    public void transform(Matrix matrix) {
        // Changes the stored Path object itself, so every holder of that same object sees the
        // change.
        path.transform(matrix);
    }
}
