/*
 * Clickable span for a word that carries a translation. It draws in the given colour, with an
 * underline, at the given size when one is set. A tap finds the translate listener through the
 * tapped view and passes it the stored content.
 */
package com.xh.questiontype.ptc.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.ptc.xhtag.XHTagHandler;

/**
 * A word with a translation: a tap hands the translation to the question view's translate
 * listener.
 */
public class XHClickTranslateSpan<H extends XHTagHandler<?>> extends ClickableSpan {

    private final float mTextSize;
    private final int mColor;
    private final String mContent;
    private final H mHandler;

    public XHClickTranslateSpan(float textSize, int color, String content, H handler) {
        mTextSize = textSize;
        mColor = color;
        mContent = content;
        mHandler = handler;
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public void onClick(View widget) {
        QTQuestionView.IClickTranslateListener listener = QTHelper.getClickTranslateListener(widget);
        // With no translate listener on the view, a tap does nothing.
        if (listener != null) {
            listener.onClickTranslate(widget, mContent);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A size of 0 or less keeps the size of the surrounding text.
        if (mTextSize > 0) {
            ds.setTextSize(mTextSize);
        }
        ds.setColor(mColor);
        ds.setUnderlineText(true);
    }
}
