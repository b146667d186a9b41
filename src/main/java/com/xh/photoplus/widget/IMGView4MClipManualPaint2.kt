/*
 * Creates a new anti-aliased Paint that outlines shapes rather than filling them, in an opaque
 * green, with a line width of 2 dp converted to pixels.
 */
package com.xh.photoplus.widget

import android.graphics.Color
import android.graphics.Paint
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.xhcore.common.util.DensityUtil

internal object IMGView4MClipManualPaint2 : () -> Paint {
    fun create(): Paint {
        AppMethodBeat.i(125496)
        val paint = Paint(1)
        paint.color = Color.parseColor("#ff59d1ab")
        paint.style = Paint.Style.STROKE
        // The width comes from DensityUtil.dp2px(2f) and is converted to Float because strokeWidth
        // takes a Float.
        paint.strokeWidth = DensityUtil.dp2px(2f).toFloat()
        AppMethodBeat.o(125496)
        return paint
    }

    override fun invoke(): Paint {
        AppMethodBeat.i(125497)
        val paint = create()
        AppMethodBeat.o(125497)
        return paint
    }


}
