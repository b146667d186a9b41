/*
 * Supplies a new anti-aliased stroke paint drawn as dashes of 10 units on and 10 off, starting at
 * phase 0.
 */
package com.xh.photoplus.widget

import android.graphics.DashPathEffect
import android.graphics.Paint

object DeBugPaintInitializer : () -> Paint {
    override fun invoke() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(floatArrayOf(10F, 10F), 0F)
    }
}
