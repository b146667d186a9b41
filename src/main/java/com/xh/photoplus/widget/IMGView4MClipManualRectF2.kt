/*
 * Returns a new RectF on each create() or invoke() call, with all four edges at 0, so every caller
 * gets its own mutable rectangle.
 */
package com.xh.photoplus.widget

import android.graphics.RectF
import com.tencent.matrix.trace.core.AppMethodBeat

internal object IMGView4MClipManualRectF2 : () -> RectF {
    fun create(): RectF {
        AppMethodBeat.i(125763)
        val rectF = RectF()
        AppMethodBeat.o(125763)
        return rectF
    }

    override fun invoke(): RectF {
        AppMethodBeat.i(125764)
        val rectF = create()
        AppMethodBeat.o(125764)
        return rectF
    }


}
