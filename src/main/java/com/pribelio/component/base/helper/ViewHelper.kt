/*
 * Debounces click listeners with one timestamp shared by every view wired through this object. A
 * tap within 500 ms of the last accepted tap on any such view is dropped, with a toast in the
 * variants without NoMsg. The snakeClicks pair also passes each view's position in the vararg list
 * to the callback. onDoubleTap keeps its own per-view timestamp and ignores the shared one.
 */
package com.pribelio.component.base.helper

import android.view.View
import android.widget.Toast

/**
 * 点击防抖：间隔内的重复点击被忽略（可提示）
 */
object ViewHelper {

    /** 两次有效点击的最小间隔 */
    private const val CLICK_INTERVAL = 500L

    /** 双击判定间隔 */
    private const val DOUBLE_TAP_INTERVAL = 300L

    private const val TOO_FAST_MSG = "操作太频繁，请稍后再试"

    @Volatile
    private var lastClickTime = 0L

    /** 全局防抖：返回本次点击是否有效 */
    private fun accept(view: View, showMsg: Boolean): Boolean {
        val now = System.currentTimeMillis()
        // Example: a tap accepted at 1000 ms and the next at 1400 gives 400 < 500, so it is
        // dropped. lastClickTime stays at 1000, so a tap at 1500 passes.
        if (now - lastClickTime < CLICK_INTERVAL) {
            if (showMsg) {
                Toast.makeText(view.context.applicationContext, TOO_FAST_MSG, Toast.LENGTH_SHORT).show()
            }
            return false
        }
        lastClickTime = now
        return true
    }

    @JvmStatic
    fun shakeClick(view: View?, clicker: (View) -> Unit) {
        view?.setOnClickListener { if (accept(it, true)) clicker(it) }
    }

    fun shakeClickNoMsg(view: View?, clicker: (View) -> Unit) {
        view?.setOnClickListener { if (accept(it, false)) clicker(it) }
    }

    fun snakeClicks(clicker: (v: View, index: Int) -> Unit, vararg views: View) {
        views.forEachIndexed { index, view ->
            view.setOnClickListener { if (accept(it, true)) clicker(it, index) }
        }
    }

    fun snakeClicksNoMsg(clicker: (v: View, index: Int) -> Unit, vararg views: View) {
        views.forEachIndexed { index, view ->
            view.setOnClickListener { if (accept(it, false)) clicker(it, index) }
        }
    }

    /** 间隔内连续两次点击触发 */
    fun onDoubleTap(view: View, listener: (View) -> Unit) {
        var lastTap = 0L
        view.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastTap < DOUBLE_TAP_INTERVAL) {
                // Resetting to 0 makes a third quick tap start a new pair instead of firing again.
                lastTap = 0L
                listener(it)
            } else {
                lastTap = now
            }
        }
    }
}
