/*
 * Builds a new anti-aliased fill Paint on every invoke, so one caller's changes never reach
 * another's paint.
 */
package com.xh.photoplus.core

import android.graphics.Color
import android.graphics.Paint

/**
 * 未选择编号背景画笔
 */
internal object IMGImage4NumUnSelectBgPaint : () -> Paint {
    override fun invoke(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#80D4D4D4")
        style = Paint.Style.FILL
    }
}
