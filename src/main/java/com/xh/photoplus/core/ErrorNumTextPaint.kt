/*
 * Each invoke returns a new anti-aliased, centred white text paint for error numbers.
 */
package com.xh.photoplus.core

import android.graphics.Color
import android.graphics.Paint

import com.xh.xhcore.common.util.DensityUtil

/**
 * 错误标记编号字体画笔
 */
internal object ErrorNumTextPaint : () -> Paint {
    override fun invoke(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#ffffff")
            style = Paint.Style.FILL
            // With CENTER, the x passed to drawText is the midpoint of the text, so a number sits
            // centred over its background.
            textAlign = Paint.Align.CENTER
            textSize = DensityUtil.dp2px(15f).toFloat()
        }
    }
}
