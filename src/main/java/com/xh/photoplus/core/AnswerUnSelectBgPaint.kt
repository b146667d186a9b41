/*
 * Each invoke builds a new anti-aliased fill paint for the unselected background.
 */
package com.xh.photoplus.core

import android.graphics.Color
import android.graphics.Paint

/**
 * 未选中背景
 */
internal object AnswerUnSelectBgPaint : () -> Paint {
    override fun invoke(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Alpha 80 (128/255) leaves the grey about half transparent, lighter than the normal
            // d9 background.
            color = Color.parseColor("#80eeeeee")
            style = Paint.Style.FILL
        }
    }
}
