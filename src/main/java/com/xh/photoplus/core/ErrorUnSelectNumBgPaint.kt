/*
 * Each invoke builds a new fill paint for unselected error-number backgrounds.
 */
package com.xh.photoplus.core

import android.graphics.Color
import android.graphics.Paint

/**
 * 错误标记编号未选中背景
 */
internal object ErrorUnSelectNumBgPaint : () -> Paint {
    override fun invoke(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Same red as ErrorNumBgPaint with alpha 80, about half opacity.
            color = Color.parseColor("#80F3352F")
            style = Paint.Style.FILL
        }
    }
}
