/*
 * Each invoke builds a new red, round-capped stroke paint for doodling, with its width set by
 * IMGPath.BASE_DOODLE_WIDTH.
 */
package com.xh.photoplus.core

import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint

/**
 * 绘制图画时画笔
 */
internal object DoodlePaint : () -> Paint {
    override fun invoke(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = IMGPath.BASE_DOODLE_WIDTH
            color = Color.RED
            // The corner radius equals the stroke width, so sharp turns inside a path are rounded
            // as well as its joins and ends.
            pathEffect = CornerPathEffect(IMGPath.BASE_DOODLE_WIDTH)
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
    }
}
