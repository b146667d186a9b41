/*
 * Each invoke builds a new anti-aliased, opaque red fill paint for error-number backgrounds.
 */
package com.xh.photoplus.core

import android.graphics.Color
import android.graphics.Paint

/**
 * 错误标记编号背景
 */
internal object ErrorNumBgPaint : () -> Paint {
    override fun invoke(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // A six-digit color is fully opaque, and the unselected variant uses this red at alpha
            // 80.
            color = Color.parseColor("#F3352F")
            style = Paint.Style.FILL
        }
    }
}
