/*
 * Supplies a new anti-aliased stroke paint with square caps; its width and color stay at the Paint
 * defaults.
 */
package com.xh.photoplus.widget

import android.graphics.Paint

internal object ClipRectPaintInitializer : () -> Paint {
    override fun invoke() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.SQUARE
    }
}
