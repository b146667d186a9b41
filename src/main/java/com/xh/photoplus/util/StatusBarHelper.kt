/*
 * Adjusts system UI flags on a dialog's window or on the window passed in, adding to the flags
 * already set rather than replacing them.
 */
package com.xh.photoplus.util

import android.app.Dialog
import android.view.View
import android.view.Window

/**
 * 弹窗的系统栏处理：隐藏导航栏、状态栏文字深浅
 */
class StatusBarHelper(private val window: Window?, private val isLayoutFullScreen: Boolean) {

    fun hideDialogBottomNav(dialog: Dialog?) {
        // The dialog's window is preferred, then the helper's own window; with neither, nothing
        // happens.
        val decorView = (dialog?.window ?: window)?.decorView ?: return
        decorView.systemUiVisibility = decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /** isDark 为 true 时状态栏文字为深色 */
    fun initFragmentSystemUi(isDark: Boolean) {
        val decorView = window?.decorView ?: return
        var flag = decorView.systemUiVisibility
        // Clearing the light-status-bar bit turns the status bar text light again.
        flag = if (isDark) flag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flag and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        if (isLayoutFullScreen) {
            flag = flag or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        decorView.systemUiVisibility = flag
    }
}
