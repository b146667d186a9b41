/*
 * Looks up the platform's navigation bar height dimension by name at runtime and returns it in
 * pixels.
 */
package com.xh.photoplus.util

import android.content.Context

object VirtualKeyUtil {

    /**
     * 导航栏高度（像素），系统没有该尺寸时为 0
     */
    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        val res = context.resources
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
