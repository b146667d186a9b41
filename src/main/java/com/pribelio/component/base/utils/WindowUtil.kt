/*
 * Sets or clears only the light-status-bar flag on the decor view, keeping all other system UI
 * flags. It does nothing when the activity has no window.
 */
package com.pribelio.component.base.utils

import android.app.Activity
import android.view.View

/**
 * 窗口状态栏
 */
object WindowUtil {

    /**
     * 状态栏图标颜色
     * @param dark true 深色图标（浅色背景）
     */
    @JvmStatic
    fun setStatusBarDarkIcon(activity: Activity, dark: Boolean) {
        val decorView = activity.window?.decorView ?: return
        var flags = decorView.systemUiVisibility
        flags = if (dark) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decorView.systemUiVisibility = flags
    }
}
