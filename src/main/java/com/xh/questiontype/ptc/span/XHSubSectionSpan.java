/*
 * Replacement span marking a break point in a section question; it reserves half a text size of
 * width. draw reads the colour from the shared SectionClickHolder each time. Changing that holder
 * and redrawing therefore updates the line without replacing the span.
 */
package com.xh.questiontype.ptc.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.xh.questiontype.holder.SectionClickHolder;
import com.xh.questiontype.ptc.xhtag.XHTagHandler;

/**
 * A break position between two characters of a section question, drawn as a short vertical
 * line in the colour of its state (none when the colour is 0).
 */
public class XHSubSectionSpan extends ReplacementSpan {

    private final float mTextSize;
    private final SectionClickHolder mHolder;
    private final XHTagHandler<?> mTagHandler;

    public XHSubSectionSpan(float textSize, SectionClickHolder holder, XHTagHandler<?> tagHandler) {
        mTextSize = textSize;
        mHolder = holder;
        mTagHandler = tagHandler;
    }

    public SectionClickHolder getHolder() {
        return mHolder;
    }

    public XHTagHandler<?> getTagHandler() {
        return mTagHandler;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Half the given size, or half the paint's size when none was given. Example: 36px text
        // gives an 18px slot.
        return Math.round(mTextSize > 0 ? mTextSize / 2 : paint.getTextSize() / 2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Colour 0 draws nothing, but getSize still reserves the gap.
        if (mHolder.color == 0) {
            return;
        }
        int color = paint.getColor();
        float width = paint.getStrokeWidth();
        paint.setColor(mHolder.color);
        // At least 2px, so the line shows even when the paint's stroke width is 0.
        paint.setStrokeWidth(Math.max(2f, width));
        // Centres the line in the slot and runs it across the full line height, top to bottom.
        float cx = x + getSize(paint, text, start, end, null) / 2f;
        canvas.drawLine(cx, top, cx, bottom, paint);
        // The paint is shared, so its colour and stroke width are put back.
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }
}
