/*
 * Lays out a FrameLayout whose size follows a width-to-height ratio, read from the ratio XML
 * attribute or set with setRatio. When exactly one dimension is fixed by the parent, onMeasure
 * computes the other from the ratio and passes it on as an exact size. All child measuring is left
 * to FrameLayout.
 */
package com.xh.acldlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.xh.acldlib.R;

/**
 * FrameLayout that derives one dimension from the other using a width/height ratio.
 */
public class RatioLayout extends FrameLayout {
    /**
     * Width divided by height. A value of 0 turns off resizing.
     */
    private float ratio = 0.0f;

    public RatioLayout(Context context) {
        super(context);
        init(null);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null && getContext() != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RatioLayout);
            if (array != null) {
                ratio = array.getFloat(R.styleable.RatioLayout_ratio, 0.0f);
                array.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0) {
            // Adding 0.5 before the int cast rounds to the nearest pixel. For example, a width of
            // 500 with a ratio of 1.5 gives 333.33 + 0.5, which becomes a height of 333.
            int heightSpec = (int) ((float) widthSize / ratio + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.EXACTLY);

        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY & ratio != 0) {
            // For example, an exact height of 200 with a ratio of 1.5 gives 300.5, which becomes a
            // width of 300.
            int widthSpec = (int) ((float) heightSize * ratio + 0.5f);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpec, MeasureSpec.EXACTLY);
        }

        // When both dimensions are exact or neither is, the original specs pass through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * This only stores the value. The new ratio takes effect on the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
