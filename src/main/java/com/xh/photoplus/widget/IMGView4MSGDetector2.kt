/*
 * Builds a ScaleGestureDetector for the given Context that reports scale gestures directly to the
 * IMGView4 view, which acts as its OnScaleGestureListener; each call makes a new detector.
 */
package com.xh.photoplus.widget

import android.content.Context
import android.view.ScaleGestureDetector
import com.tencent.matrix.trace.core.AppMethodBeat

internal class IMGView4MSGDetector2(private val context: Context, private val view: IMGView4) : () -> ScaleGestureDetector {
    fun create(): ScaleGestureDetector {
        AppMethodBeat.i(125851)
        val detector = ScaleGestureDetector(context, view)
        AppMethodBeat.o(125851)
        return detector
    }

    override fun invoke(): ScaleGestureDetector {
        AppMethodBeat.i(125853)
        val scaleGestureDetector = create()
        AppMethodBeat.o(125853)
        return scaleGestureDetector
    }


}
