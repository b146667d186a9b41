/*
 * Wraps drawables in RippleDrawable, with the ripple color taken from a color resource id as a
 * single-color ColorStateList. A null mask is always passed. The ripple is then clipped to the
 * content layer, or unbounded when that content is null. setHotspotBounds limits where the ripple
 * can spread.
 */
package com.xh.photoplus.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.view.View
import com.xh.photoplus.PhotoPlus

object RippleUtil {

    @JvmStatic
    fun getRippleDrawable(drawable: Int, pressed: Int): Drawable {
        // Both arguments are resource ids, resolved through the application context rather than an
        // activity.
        val application = PhotoPlus.application()
        val drawable = RippleDrawable(
            getColorStateList(
                application.resources.getColor(pressed)
            ), application.getDrawable(drawable), null
        )
        return drawable!!
    }

    @JvmStatic
    fun convertToRippleDrawable(view: View, pressed: Int) {
        // Wraps the current background in place. Calling this twice nests one ripple inside
        // another.
        view.background = RippleDrawable(
            getColorStateList(
                view.getContext().resources.getColor(pressed)
            ), view.background, null
        )
    }

    @JvmStatic
    fun convertToRippleDrawable(context: Context, background: Drawable, pressed: Int): Drawable {
        return RippleDrawable(
            getColorStateList(context.resources.getColor(pressed)), background, null
        )
    }

    /**
     * 注意，只适用于圆心扩散
     * 控制点击扩散效果的扩散中心点
     */
    @JvmStatic
    fun setHotspotBounds(
        centerX: Int,
        centerY: Int,
        radius: Int,
        rippleDrawable: RippleDrawable
    ) {
        // Dividing by √2 gives the half-side of the square inscribed in the circle. For example,
        // radius 100 → 70 (70.71 truncated), giving bounds of center ±70.
        val x = (radius / Math.sqrt(2.0)).toInt()
        rippleDrawable.setHotspotBounds(
            centerX - x,
            centerY - x,
            centerX + x,
            centerY + x
        )
    }

    @JvmStatic
    fun getColorStateList(pressed: Int): ColorStateList {
        // The same color applies for every state.
        return ColorStateList.valueOf(pressed)
    }
}
