/*
 * Each invoke returns a new anti-aliased, centred dark-grey text paint for normal numbers.
 */
package com.xh.photoplus.core

import android.graphics.Color
import android.graphics.Paint

import com.xh.xhcore.common.util.DensityUtil

/**
 * 编号正常字体画笔
 */
internal object NumNormalTextPaint : () -> Paint {
    override fun invoke(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#333333")
            style = Paint.Style.FILL
            // CENTER makes the drawText x the midpoint of the number, so it can be centred on its
            // background.
            textAlign = Paint.Align.CENTER
            textSize = DensityUtil.dp2px(15f).toFloat()
        }
    }
}
