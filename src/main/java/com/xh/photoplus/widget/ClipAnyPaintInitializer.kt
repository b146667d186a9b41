/*
 * Supplies a new anti-aliased paint that fills in white at alpha 175 out of 255, so what lies
 * beneath shows through.
 */
package com.xh.photoplus.widget

import android.graphics.Color
import android.graphics.Paint

internal object ClipAnyPaintInitializer : () -> Paint {
    override fun invoke() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
        alpha = 175
    }
}
