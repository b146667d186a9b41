/*
 * Reads the system navigation_bar_height dimension by resource name, in pixels, or returns 0 when
 * the system has no such resource.
 */
package com.pribelio.component.base.utils

import android.content.Context

/**
 * 虚拟导航栏
 */
object VirtualKeyUtil {

    /** 导航栏高度（像素），没有时为 0 */
    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        val res = context.resources
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
