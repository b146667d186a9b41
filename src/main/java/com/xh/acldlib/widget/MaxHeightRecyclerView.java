/*
 * Caps a RecyclerView's height at a fraction of the screen height, read from the maxHeightScale
 * XML attribute. The cap is worked out once during construction and stored in maxHeight. onMeasure
 * then rewrites the height spec so the list is never measured taller than that cap. If there is no
 * usable scale, the view measures like a plain RecyclerView.
 */
package com.xh.acldlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.acldlib.R;
import com.xh.xhcore.common.util.XHScreenUtil;

/**
 * RecyclerView whose height is capped at a fraction of the screen height (maxHeightScale).
 */
public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * A value of 0 means no cap. It stays 0 when the view is built from code without attributes.
     */
    private int maxHeight = 0;

    public MaxHeightRecyclerView(Context context) {
        super(context);
        init(null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null && getContext() != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
            if (array != null) {
                float scale = array.getFloat(R.styleable.MaxHeightRecyclerView_maxHeightScale, 0.0f);
                array.recycle();

                int screenHeight = XHScreenUtil.getScreenHeight();
                // A scale outside (0, 1], including the default 0, or a screen height of 0 leaves
                // the cap off. For example, a screen height of 2000 with a scale of 0.4 gives
                // maxHeight = 800.
                if (screenHeight > 0 && scale > 0 && scale <= 1)
                    maxHeight = (int) (screenHeight * scale);
            }
        }

    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight <= 0) {
            super.onMeasure(widthSpec, heightSpec);
        } else {
            int mode = MeasureSpec.getMode(heightSpec);
            int size = MeasureSpec.getSize(heightSpec);

            // For EXACTLY and AT_MOST the measure mode is kept and only the size is clamped, so an EXACTLY spec larger
            // than the cap becomes exactly maxHeight.
            if (mode == MeasureSpec.EXACTLY && size > maxHeight) {
                size = maxHeight;
            }

            // With no limit from the parent, the cap becomes an upper bound. The list can still be
            // shorter than maxHeight but never taller.
            if (mode == MeasureSpec.UNSPECIFIED) {
                size = maxHeight;
                mode = MeasureSpec.AT_MOST;
            }

            // For example, with maxHeight = 800, an AT_MOST 1500 spec becomes AT_MOST 800, and
            // content 500 tall still measures at 500.
            if (mode == MeasureSpec.AT_MOST && size > maxHeight) {
                size = maxHeight;
            }

            super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(size, mode));
        }
    }
}
