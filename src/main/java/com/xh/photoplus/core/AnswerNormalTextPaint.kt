/*
 * Each invoke returns a new anti-aliased, left-aligned fill paint for normal answer text in dark
 * grey.
 */
package com.xh.photoplus.core

import android.graphics.Color
import android.graphics.Paint

import com.xh.xhcore.common.util.DensityUtil

/**
 * 回答信息正常字体画笔
 */
internal object AnswerNormalTextPaint : () -> Paint {
    override fun invoke(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#333333")
            style = Paint.Style.FILL
            textAlign = Paint.Align.LEFT
            // dp2px returns an integer, so it is converted because textSize takes a Float; every
            // text paint here uses the same 15f.
            textSize = DensityUtil.dp2px(15f).toFloat()
        }
    }
}
