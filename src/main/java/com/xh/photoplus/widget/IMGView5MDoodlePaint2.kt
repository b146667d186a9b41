/*
 * Creates a new red anti-aliased stroke paint with round caps and joins; width and
 * CornerPathEffect radius both read IMGPath.BASE_DOODLE_WIDTH, so changing it affects both.
 */
package com.xh.photoplus.widget

import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint

import com.xh.photoplus.core.IMGPath

internal object IMGView5MDoodlePaint2 : () -> Paint {
    override fun invoke(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = IMGPath.BASE_DOODLE_WIDTH
        color = Color.RED
        pathEffect = CornerPathEffect(IMGPath.BASE_DOODLE_WIDTH)
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
}
