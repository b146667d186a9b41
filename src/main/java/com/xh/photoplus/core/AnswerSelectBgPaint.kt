/*
 * Each invoke builds a new anti-aliased fill paint for the selected answer background.
 */
package com.xh.photoplus.core

import android.graphics.Color
import android.graphics.Paint

/**
 * 回答选中背景
 */
internal object AnswerSelectBgPaint : () -> Paint {
    override fun invoke(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Alpha e5 (229/255) keeps the white about 90% opaque.
            color = Color.parseColor("#e5ffffff")
            style = Paint.Style.FILL
        }
    }
}
