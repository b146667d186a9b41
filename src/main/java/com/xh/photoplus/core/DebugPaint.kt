/*
 * Each invoke returns a new outline-only paint.
 */
package com.xh.photoplus.core

import android.graphics.Paint

internal object DebugPaint : () -> Paint {
    override fun invoke(): Paint {
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG.
        return Paint(1).apply {
            style = Paint.Style.STROKE
        }
    }
}
