/*
 * Sets its text colour to the pen red after the superclass has applied XML attributes, so a
 * textColor given in layout XML is replaced.
 */
package com.xh.questiontype.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.xh.questiontype.constants.QTConstants;

/**
 * The score the teacher gave, shown in the correcting colour.
 */
public class TextCorrectScoreView extends AppCompatTextView {

    public TextCorrectScoreView(Context context) {
        this(context, null);
    }

    public TextCorrectScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(QTConstants.PenColor.RED);
    }
}
