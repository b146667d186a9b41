/*
 * Creates a new red stroke paint for doodling on each call, with its width taken from
 * IMGPath.BASE_DOODLE_WIDTH.
 */
package com.xh.photoplus.widget

import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import com.xh.photoplus.core.IMGPath

internal object DoodlePaintFactory : () -> Paint {
    override fun invoke(): Paint {
        return createPaint()
    }

    /**
     * 涂鸦画笔
     */
    private fun createPaint(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = IMGPath.BASE_DOODLE_WIDTH
            color = Color.RED
            // Rounding corners by the stroke width, together with round caps and joins, smooths
            // sharp turns in drawn paths.
            pathEffect = CornerPathEffect(IMGPath.BASE_DOODLE_WIDTH)
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
    }
}
