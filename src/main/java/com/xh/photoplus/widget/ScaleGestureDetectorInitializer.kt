/*
 * Supplies a ScaleGestureDetector for the given context, with the view itself receiving the scale
 * callbacks.
 */
package com.xh.photoplus.widget

import android.content.Context
import android.view.ScaleGestureDetector

internal class ScaleGestureDetectorInitializer(
    private val context: Context,
    private val view: IMGView3
) : () -> ScaleGestureDetector {
    override fun invoke() = ScaleGestureDetector(context, view)
}
