/*
 * Returns a new anti-aliased fill Paint on each invoke, with centered text and a size taken from
 * DensityUtil.dp2px(15f) on every call.
 */
package com.xh.photoplus.core

import android.graphics.Color
import android.graphics.Paint
import com.xh.xhcore.common.util.DensityUtil

/**
 * 未选择编号文字画笔
 */
internal object IMGImage4NumUnSelectTextPaint : () -> Paint {
    override fun invoke(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#80333333")
        style = Paint.Style.FILL
        // With CENTER alignment, the x given to drawText is the middle of the text rather than its
        // left edge.
        textAlign = Paint.Align.CENTER
        textSize = DensityUtil.dp2px(15f).toFloat()
    }
}
