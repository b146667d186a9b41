/*
 * Each invoke call builds a new anti-aliased fill paint for the normal answer background.
 */
package com.xh.photoplus.core

import android.graphics.Color
import android.graphics.Paint

/**
 * 回答正常背景
 */
internal object AnswerNormalBgPaint : () -> Paint {
    override fun invoke(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Alpha d9 (217/255) keeps the light grey about 85% opaque.
            color = Color.parseColor("#d9eeeeee")
            style = Paint.Style.FILL
        }
    }
}
