/*
 * Base for the component's screens. onCreate applies the window options a subclass picks, inflates
 * getLayoutResId and then calls initView, so views exist when initView runs. Each instance joins a
 * shared static list in onCreate and leaves it in onDestroy, and the finish helpers walk that list
 * to close every open screen or those of one class. One loading dialog is made on the first
 * showProgress, reused after that and dismissed in onDestroy.
 */
package com.xh.photoplus.base

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.xh.photoplus.PPConfig
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.loading.LoadingDialog
import com.xh.photoplus.util.PPToastUtils
import com.xh.photoplus.util.ScreenUtils

/**
 * 组件界面基类：布局、全屏、屏幕方向、加载框、提示，以及按类关闭组件内已打开的界面
 */
abstract class PPAbsBaseActivity : AppCompatActivity() {

    abstract fun getLayoutResId(): Int

    abstract fun initView()

    /** 隐藏状态栏 */
    open fun isFullScreen(): Boolean = false

    /** 布局延伸到状态栏下 */
    open fun isLayoutFullScreen(): Boolean = false

    /** 状态栏颜色资源，0 为不设置 */
    open fun statusBarColor(): Int = 0

    /**
     * The configuration is read again on each access, and a null one becomes an
     * IllegalArgumentException, so use it only once the configuration exists.
     */
    val ppConfig: PPConfig
        get() = PhotoPlus.ppConfig() ?: throw IllegalArgumentException("拍照增强组件 >>> PPConfig == null！")

    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sActivities.add(this)
        // Window flags are set before setContentView so the first layout already uses them.
        if (isFullScreen()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        if (isLayoutFullScreen()) {
            ScreenUtils.addLayoutFullScreen(window, false)
        }
        // Zero means no colour was chosen, and the window's status bar colour is left as it is.
        statusBarColor().takeIf { it != 0 }?.let {
            window.statusBarColor = ContextCompat.getColor(this, it)
        }
        setContentView(getLayoutResId())
        initView()
    }

    override fun onDestroy() {
        // Dismissed here so a showing dialog does not outlive the screen's window.
        loadingDialog?.dismiss()
        loadingDialog = null
        sActivities.remove(this)
        super.onDestroy()
    }

    fun changeActivityOrientation(orientation: Int) {
        // Assigns only on change, so repeated calls with the same value make no new request.
        if (requestedOrientation != orientation) {
            requestedOrientation = orientation
        }
    }

    /** 屏幕方向常量（ActivityInfo.SCREEN_ORIENTATION_*）的说明，用于日志 */
    fun getOrientationDesc(orientation: Int): String = when (orientation) {
        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED -> "未指定"
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> "横屏"
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> "竖屏"
        ActivityInfo.SCREEN_ORIENTATION_SENSOR -> "跟随传感器"
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE -> "传感器横屏"
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT -> "传感器竖屏"
        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> "反向横屏"
        ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> "反向竖屏"
        else -> "其他($orientation)"
    }

    /**
     * The member above and this extension both compile to a method that takes one int, so the JVM
     * name must differ.
     */
    @JvmName("orientationDescOf")
    fun Int.getOrientationDesc(): String = getOrientationDesc(this)

    fun showToast(msg: String?) {
        PPToastUtils.showShort(msg)
    }

    /** 非空显示加载框（文字为空时用默认文字），null 隐藏 */
    fun progress(text: String?) {
        if (text == null) hideProgress() else showProgress(text)
    }

    fun showProgress(text: String? = null) {
        // A screen that is finishing gets no dialog.
        if (isFinishing) return
        val dialog = loadingDialog ?: LoadingDialog(this).also { loadingDialog = it }
        dialog.setText(text)
        dialog.show()
    }

    fun hideProgress() {
        loadingDialog?.dismiss()
    }

    /** 关闭组件内已打开的全部界面 */
    fun finishAllActivity() {
        // Iterates a copy, so the shared list can change while screens finish.
        sActivities.toList().forEach { it.finish() }
    }

    /** 关闭组件内已打开的该类界面 */
    fun finishTargetActivity(clazz: Class<out Activity>) {
        // Excludes the calling screen, unlike the companion version below, which finishes every
        // match.
        sActivities.filter { it.javaClass == clazz && it != this }.forEach { it.finish() }
    }

    companion object {
        private val sActivities = ArrayList<PPAbsBaseActivity>()

        /** 关闭组件内已打开的该类界面（从界面外调用） */
        fun finishTargetActivity(clazz: Class<out Activity>) {
            sActivities.filter { it.javaClass == clazz }.forEach { it.finish() }
        }
    }
}
