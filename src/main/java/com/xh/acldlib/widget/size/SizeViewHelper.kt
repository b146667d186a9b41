/*
 * Holds the size limits and the cropping flag read from the SizeView styleable. It turns a
 * parent's measure specs into capped specs for the Size layouts.
 */
package com.xh.acldlib.widget.size

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec

import com.xh.acldlib.R

@SuppressLint("ResourceType")
class SizeViewHelper {
    /**
     * -1 means no limit, and any value of zero or less is treated the same way.
     */
    var maxWidth = -1
    var maxHeight = -1
    var cropping = false

    fun initialize(context: Context, attrs: AttributeSet) {
        try {
            val array = context.obtainStyledAttributes(attrs, R.styleable.SizeView)
            // getLayoutDimension also accepts match_parent (-1) and wrap_content (-2), and both
            // act as no limit here. The current value is used as the default.
            maxHeight = array.getLayoutDimension(R.styleable.SizeView_maxHeight, maxHeight)
            maxWidth = array.getLayoutDimension(R.styleable.SizeView_maxWidth, maxWidth)
            cropping = array.getBoolean(R.styleable.SizeView_cropping, cropping)
            array.recycle()
        } catch (e: Exception) {
            // Failures are only printed, and fields keep whatever values were already assigned.
            e.printStackTrace()
        }
    }

    /**
     * With maxWidth 200, the parent's spec is discarded even if it was EXACTLY 400. It becomes
     * AT_MOST 200, or UNSPECIFIED 200 when cropping is on.
     */
    fun measureWidth(widthMeasureSpec: Int) =
        if (maxWidth > 0) MeasureSpec.makeMeasureSpec(maxWidth, if (cropping) MeasureSpec.UNSPECIFIED else MeasureSpec.AT_MOST) else widthMeasureSpec

    fun measureHeight(heightMeasureSpec: Int) =
        if (maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight, if (cropping) MeasureSpec.UNSPECIFIED else MeasureSpec.AT_MOST) else heightMeasureSpec
}
