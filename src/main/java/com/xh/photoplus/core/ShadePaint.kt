/*
 * Each invoke returns a new anti-aliased fill paint in IMGImage4.COLOR_SHADE for the shade layer.
 */
package com.xh.photoplus.core

import android.graphics.Paint

/**
 * 遮罩画笔
 */
internal object ShadePaint : () -> Paint {
    override fun invoke(): Paint {
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG.
        return Paint(1).apply {
            color = IMGImage4.COLOR_SHADE
            style = Paint.Style.FILL
        }
    }
}
