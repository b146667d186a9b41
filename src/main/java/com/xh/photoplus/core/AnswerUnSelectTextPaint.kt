/*
 * Each invoke returns a new anti-aliased, left-aligned fill paint for unselected answer text.
 */
package com.xh.photoplus.core

import android.graphics.Color
import android.graphics.Paint

import com.xh.xhcore.common.util.DensityUtil

/**
 * 回答信息未选中字体画笔
 */
internal object AnswerUnSelectTextPaint : () -> Paint {
    override fun invoke(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Same #333333 as the normal answer text, but alpha 80 draws it at about half opacity.
            color = Color.parseColor("#80333333")
            style = Paint.Style.FILL
            textAlign = Paint.Align.LEFT
            textSize = DensityUtil.dp2px(15f).toFloat()
        }
    }
}
