/*
 * Creates a stroke Paint for freehand lines: anti-aliased, with a width of
 * IMGPath.BASE_DOODLE_WIDTH, opaque red, and rounded caps, joins and corners so that lines look
 * smooth.
 */
package com.xh.photoplus.widget

import android.graphics.CornerPathEffect
import android.graphics.Paint
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.core.IMGPath

internal object IMGView4MDoodlePaint2 : () -> Paint {
    fun create(): Paint {
        AppMethodBeat.i(125767)
        val paint = Paint(1)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = IMGPath.BASE_DOODLE_WIDTH
        // -65536 is 0xFFFF0000 as a signed Int, the same value as Color.RED.
        paint.color = -65536
        // Rounding path corners with a radius equal to the stroke width smooths the joins between
        // short path segments.
        paint.pathEffect = CornerPathEffect(IMGPath.BASE_DOODLE_WIDTH)
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        AppMethodBeat.o(125767)
        return paint
    }

    override fun invoke(): Paint {
        AppMethodBeat.i(125769)
        val paint = create()
        AppMethodBeat.o(125769)
        return paint
    }


}
