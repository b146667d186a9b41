/*
 * Each invoke builds a new anti-aliased, opaque light-grey fill paint for normal number
 * backgrounds.
 */
package com.xh.photoplus.core

import android.graphics.Color
import android.graphics.Paint

/**
 * 编号正常背景
 */
internal object NumNormalBgPaint : () -> Paint {
    override fun invoke(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // A six-digit color, so the alpha is fully opaque.
            color = Color.parseColor("#D4D4D4")
            style = Paint.Style.FILL
        }
    }
}
