/*
 * Replacement span whose width is the text's measured width. It draws a rounded rectangle of
 * mBgColor behind the text, then the text in the paint's own colour.
 */
package com.xh.questiontype.other;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text on a rounded background of the given colour.
 */
public class CustomBackgroundSpan extends ReplacementSpan {

    private final int mBgColor;
    private final int mRadius;

    public CustomBackgroundSpan(int bgColor, int radius) {
        mBgColor = bgColor;
        mRadius = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Only the width is returned. fm is left as is, so the line height comes from the
        // surrounding text.
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The paint is shared with the layout, so its colour is saved before drawing the
        // background and restored before the text. Without this the text would take the background
        // colour.
        int color = paint.getColor();
        paint.setColor(mBgColor);
        canvas.drawRoundRect(new RectF(x, top, x + paint.measureText(text, start, end), bottom), mRadius, mRadius, paint);
        paint.setColor(color);
        canvas.drawText(text, start, end, x, y, paint);
    }
}
