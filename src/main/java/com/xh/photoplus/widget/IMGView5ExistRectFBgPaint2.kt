/*
 * Builds a new anti-aliased fill paint on each call, colored from an alpha-prefixed hex string.
 */
package com.xh.photoplus.widget

import android.graphics.Color
import android.graphics.Paint

internal object IMGView5ExistRectFBgPaint2 : () -> Paint {
    override fun invoke(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#80eeeeee")
            style = Paint.Style.FILL
        }
    }
}
