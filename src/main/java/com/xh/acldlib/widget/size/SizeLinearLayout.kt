/*
 * A LinearLayout with the same size capping as SizeFrameLayout, driven by SizeViewHelper. The
 * incoming specs are rewritten before the children are measured. If cropping is set, the measured
 * size is then clamped to the limits. The change methods update a limit and trigger a new measure.
 */
package com.xh.acldlib.widget.size

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class SizeLinearLayout : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Without attrs, both limits stay at -1 and measuring behaves like a plain LinearLayout.
        if (attrs != null) sizeViewHelper.initialize(context, attrs)
    }

    private val sizeViewHelper by lazy { SizeViewHelper() }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children are measured against the capped spec, AT_MOST when not cropping and UNSPECIFIED
        // when cropping.
        super.onMeasure(sizeViewHelper.measureWidth(widthMeasureSpec), sizeViewHelper.measureHeight(heightMeasureSpec))
        if (sizeViewHelper.cropping) {
            // The clamp happens after super.onMeasure, so children keep their larger measured
            // sizes while this layout reports the limit.
            val width = if (sizeViewHelper.maxWidth > 0) measuredWidth.coerceAtMost(sizeViewHelper.maxWidth) else measuredWidth
            val height = if (sizeViewHelper.maxHeight > 0) measuredHeight.coerceAtMost(sizeViewHelper.maxHeight) else measuredHeight
            setMeasuredDimension(width, height)
        }
    }

    /**
     * 动态修改预设高度
     */
    fun changeMaxHeight(maxHeight: Int) {
        // The new limit takes effect on the next measure pass, which requestLayout schedules.
        sizeViewHelper.maxHeight = maxHeight
        requestLayout()
    }

    /**
     * 动态修改预设宽度
     */
    fun changeMaxWidth(maxWidth: Int) {
        sizeViewHelper.maxWidth = maxWidth
        requestLayout()
    }
}
