package com.xh.questiontype.other;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * A SpannableStringBuilder whose appends can carry a span and chain on this type.
 */
public class QTSpannableStringBuilder extends SpannableStringBuilder {

    public QTSpannableStringBuilder() {
        super();
    }

    /**
     * The text with the span set over all of it.
     */
    public QTSpannableStringBuilder(CharSequence text, Object span) {
        super();
        append(text, span);
    }

    @Override
    public QTSpannableStringBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    /**
     * Appends the text with the span set over it (exclusive at both ends).
     */
    public QTSpannableStringBuilder append(CharSequence text, Object span) {
        int start = length();
        super.append(text);
        if (span != null) {
            setSpan(span, start, length());
        }
        return this;
    }

    public void setSpan(Object span, int start, int end) {
        setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
