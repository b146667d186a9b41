/*
 * Caps this RecyclerView's measured height at the size given by the maxHeight layout attribute,
 * and measures normally when no positive cap is set.
 */
package com.pribelio.component.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pribelio.component.base.R

/**
 * Description: 最大高度的RecyclerView
 * -------------------------------------------------------------------
 */
class MaxHeightRecyclerView : RecyclerView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
        // getLayoutDimension also accepts match_parent and wrap_content, which come back negative
        // and so, like a missing attribute (0), leave the cap off.
        maxHeight = array?.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, 0) ?: 0
        array?.recycle()
    }

    private var maxHeight: Int = 0

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        if (maxHeight > 0) {
            // AT_MOST lets the list shrink to its content but never grow past the cap, so with
            // maxHeight 300, five 100px rows measure 300 and two rows measure 200.
            val usefulHeight = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
            super.onMeasure(widthSpec, usefulHeight)
        } else {
            super.onMeasure(widthSpec, heightSpec)
        }
    }
}
