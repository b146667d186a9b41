/*
 * Builds a new anti-aliased Paint that fills shapes with a semi-transparent light grey; each
 * create() or invoke() call returns a separate instance that callers may change freely.
 */
package com.xh.photoplus.widget

import android.graphics.Color
import android.graphics.Paint
import com.tencent.matrix.trace.core.AppMethodBeat

internal object IMGView4ExistRectFBgPaint2 : () -> Paint {
    fun create(): Paint {
        AppMethodBeat.i(125395)
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG.
        val paint = Paint(1)
        // Alpha 0x80 makes the fill roughly half transparent.
        paint.color = Color.parseColor("#80eeeeee")
        paint.style = Paint.Style.FILL
        AppMethodBeat.o(125395)
        return paint
    }

    override fun invoke(): Paint {
        AppMethodBeat.i(125396)
        val paint = create()
        AppMethodBeat.o(125396)
        return paint
    }


}
