/*
 * Applies its size and colour to the text paint. The size is applied only when positive, so 0
 * keeps the surrounding text size, while the colour always replaces the current one.
 */
package com.oneday.text.span;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Gives a run of question text its size (px) and colour.
 */
public class TextSpan extends MetricAffectingSpan {

    private final float mTextSize;
    private final int mColor;

    public TextSpan(float textSize, int color) {
        mTextSize = textSize;
        mColor = color;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public int getColor() {
        return mColor;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        if (mTextSize > 0) {
            paint.setTextSize(mTextSize);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Drawing reuses the measuring size, so text is drawn at the same size it was measured at.
        updateMeasureState(paint);
        paint.setColor(mColor);
    }
}
