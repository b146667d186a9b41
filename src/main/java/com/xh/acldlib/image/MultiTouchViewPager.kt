/*
 * Keeps pinch gestures working in a pager whose child has asked it not to intercept touches. The
 * last disallow request is remembered, and multi-pointer events are dispatched with interception
 * briefly allowed again.
 */
package com.xh.acldlib.image

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 处理pager双指缩放
 *
 */
class MultiTouchViewPager : ViewPager {
    private var mIsDisallowIntercept = false

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        mIsDisallowIntercept = disallowIntercept
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (ev != null && ev.pointerCount > 1 && mIsDisallowIntercept) {
            // Clearing the flag and then restoring it around the dispatch lets the pager take part
            // in this multi-pointer event. The restore also sets mIsDisallowIntercept back to
            // true.
            requestDisallowInterceptTouchEvent(false)
            val handled = super.dispatchTouchEvent(ev)
            requestDisallowInterceptTouchEvent(true)
            handled
        } else {
            super.dispatchTouchEvent(ev)
        }
    }
}
