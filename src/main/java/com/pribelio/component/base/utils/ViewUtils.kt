/*
 * Animates a view's height. expand measures the natural height and grows from 0 to it; collapse
 * shrinks from the current measured height and then hides the view. Each frame sets
 * layoutParams.height and requests layout. Both run for 1 ms per dp of height.
 */
package com.pribelio.component.base.utils

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * 展开 / 收起动画
 */
object ViewUtils {

    private const val DURATION_PER_DP = 1L

    /** 从 0 高度展开到内容高度 */
    @JvmStatic
    fun expand(view: View) {
        // Measures at the parent's exact width when known, so wrapped text gets its real height.
        // Before layout, the parent's width reads 0 and the width is left unconstrained.
        val parentWidth = (view.parent as? View)?.width ?: 0
        val widthSpec = if (parentWidth > 0) {
            View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val targetHeight = view.measuredHeight
        // The height is zeroed before the view becomes visible, so it starts from nothing.
        view.layoutParams.height = 0
        view.visibility = View.VISIBLE
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                // At the end the height returns to WRAP_CONTENT, so later content changes resize
                // the view.
                view.layoutParams.height = if (interpolatedTime == 1f) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    (targetHeight * interpolatedTime).toInt()
                }
                view.requestLayout()
            }

            override fun willChangeBounds(): Boolean = true
        }
        animation.duration = duration(view, targetHeight)
        view.startAnimation(animation)
    }

    /** 从当前高度收起并隐藏 */
    @JvmStatic
    fun collapse(view: View) {
        val initialHeight = view.measuredHeight
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                if (interpolatedTime == 1f) {
                    // The layout height keeps its last shrunken value; a later expand sets it
                    // again.
                    view.visibility = View.GONE
                } else {
                    view.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    view.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean = true
        }
        animation.duration = duration(view, initialHeight)
        view.startAnimation(animation)
    }

    /**
     * Example: 300 px at density 2 is 150 dp, so 150 ms. Heights under 1 dp give 0 ms.
     */
    private fun duration(view: View, heightPx: Int): Long =
        (heightPx / view.context.resources.displayMetrics.density).toLong() * DURATION_PER_DP
}
