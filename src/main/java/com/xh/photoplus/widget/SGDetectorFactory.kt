/*
 * Builds a new ScaleGestureDetector on each call that reports pinch-scale events to the view,
 * which serves as its listener.
 */
package com.xh.photoplus.widget

import android.content.Context
import android.view.ScaleGestureDetector

internal class SGDetectorFactory(private val context:Context,private val view:IMGView6) : () -> ScaleGestureDetector {
    override fun invoke(): ScaleGestureDetector {
        return createDetector()
    }

    private fun createDetector(): ScaleGestureDetector {
        return ScaleGestureDetector(context,view)
    }
}
