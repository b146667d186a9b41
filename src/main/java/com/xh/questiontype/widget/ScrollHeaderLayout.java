package com.xh.questiontype.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * The scrolling header of a question (its stem); its container's height limits it.
 */
public class ScrollHeaderLayout extends ScrollView {

    public ScrollHeaderLayout(Context context) {
        this(context, null);
    }

    public ScrollHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
    }

    /**
     * Back to no space below the header.
     */
    public void resetDefLimitMarginBottom() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof MarginLayoutParams && ((MarginLayoutParams) params).bottomMargin != 0) {
            ((MarginLayoutParams) params).bottomMargin = 0;
            setLayoutParams(params);
        }
    }
}
