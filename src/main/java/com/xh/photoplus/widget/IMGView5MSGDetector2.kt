/*
 * Builds a ScaleGestureDetector per call with the view itself as listener, so IMGView5 must
 * implement OnScaleGestureListener.
 */
package com.xh.photoplus.widget

import android.content.Context
import android.view.ScaleGestureDetector

internal class IMGView5MSGDetector2(private val context: Context,
                                    private val view: IMGView5) : () -> ScaleGestureDetector {
    override fun invoke(): ScaleGestureDetector = ScaleGestureDetector(context, view)
}
