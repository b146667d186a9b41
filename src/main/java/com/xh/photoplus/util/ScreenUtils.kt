/*
 * Screen helpers that read the width in pixels from display metrics and set a window's system UI
 * flags for a full-screen layout.
 */
package com.xh.photoplus.util

import android.content.Context
import android.view.View
import android.view.Window

object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * 布局延伸到状态栏（和可选的导航栏）下，返回设置的 systemUiVisibility 标志
     */
    @JvmStatic
    fun addLayoutFullScreen(window: Window, isHideNavigation: Boolean): Int {
        var flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (isHideNavigation) {
            flag = flag or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        // This replaces any flags already on the decor view rather than adding to them.
        window.decorView.systemUiVisibility = flag
        return flag
    }
}
