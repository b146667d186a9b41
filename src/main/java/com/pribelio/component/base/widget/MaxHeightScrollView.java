/*
 * A NestedScrollView whose height is capped by the scrollMaxHeight attribute; taller content is
 * measured to the cap and scrolls inside it.
 */
package com.pribelio.component.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.pribelio.component.base.R;

public class MaxHeightScrollView extends NestedScrollView {

    private int mMaxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // mMaxHeight is still 0 here, so a missing attribute yields 0, while wrap_content or
        // match_parent give negative values.
        mMaxHeight = ta.getLayoutDimension(R.styleable.MaxHeightScrollView_scrollMaxHeight, mMaxHeight);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a positive cap replaces the parent's spec with AT_MOST; for example, a cap of 300
        // with content of 500 measures 300.
        heightMeasureSpec = mMaxHeight > 0 ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST)
                                           : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
