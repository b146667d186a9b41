/*
 * Supplies a new red stroke paint for doodle lines, with its width taken from
 * IMGPath.BASE_DOODLE_WIDTH and round caps and joins.
 */
package com.xh.photoplus.widget

import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint

import com.xh.photoplus.core.IMGPath

object DoodlePaintInitializer : () -> Paint {
    override fun invoke() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = IMGPath.BASE_DOODLE_WIDTH
        color = Color.RED
        // The corner radius equals the stroke width, so sharp bends in a drawn path come out
        // rounded instead of as spikes.
        pathEffect = CornerPathEffect(IMGPath.BASE_DOODLE_WIDTH)
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
}
