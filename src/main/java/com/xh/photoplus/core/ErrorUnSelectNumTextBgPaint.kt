/*
 * Each invoke returns a new anti-aliased, centred white text paint for unselected error numbers.
 */
package com.xh.photoplus.core

import android.graphics.Color
import android.graphics.Paint

import com.xh.xhcore.common.util.DensityUtil

/**
 * 错误标记编号未选中字体画笔
 */
internal object ErrorUnSelectNumTextBgPaint : () -> Paint {
    override fun invoke(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Alpha 80 halves the white's opacity to match the half-transparent red background of
            // ErrorUnSelectNumBgPaint.
            color = Color.parseColor("#80ffffff")
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            textSize = DensityUtil.dp2px(15f).toFloat()
        }
    }
}
