/*
 * Builds a new anti-aliased outline paint on each call, so callers can change it without affecting
 * other users.
 */
package com.xh.photoplus.widget

import android.graphics.Color
import android.graphics.Paint
import com.xh.xhcore.common.util.DensityUtil

internal object ClipManualPaintFactory : () -> Paint {
    override fun invoke(): Paint {
        return createPaint()
    }
    private fun createPaint():Paint{
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#ff59d1ab")
            style = Paint.Style.STROKE
            // Width is given in dp, so the outline keeps the same visual thickness across screen
            // densities.
            strokeWidth = DensityUtil.dp2px(2f).toFloat()
        }
    }

}
