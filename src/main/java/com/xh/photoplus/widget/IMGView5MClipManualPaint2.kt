/*
 * Creates a new anti-aliased outline-only paint whose stroke is 2 dp converted to pixels, so line
 * width tracks screen density.
 */
package com.xh.photoplus.widget

import android.graphics.Color
import android.graphics.Paint

import com.xh.xhcore.common.util.DensityUtil

internal object IMGView5MClipManualPaint2 : () -> Paint {
    override fun invoke(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#ff59d1ab")
        style = Paint.Style.STROKE
        strokeWidth = DensityUtil.dp2px(2F).toFloat()
    }
}
