/*
 * Makes a new anti-aliased solid-fill paint on each call, so callers can alter it without touching
 * other users.
 */
package com.xh.photoplus.widget

import android.graphics.Color
import android.graphics.Paint

internal object ExistRectFBgPaintFactory : () -> Paint {
    override fun invoke(): Paint {
        return createPaint()
    }

    /**
     * 已存在选区的背景画笔
     */
    private fun createPaint(): Paint {

        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#80eeeeee")
            style = Paint.Style.FILL
        }

    }
}
