/*
 * Wraps a click listener so that clicks on the same view within 500 ms of the last accepted click
 * are dropped.
 */
package com.xh.photoplus.helper

import android.os.SystemClock
import android.view.View

/**
 * 防重复点击：同一 View 在间隔内的再次点击被忽略
 */
object OnClickHelper {

    private const val MIN_CLICK_INTERVAL = 500L

    @JvmStatic
    fun setOnClickListener(view: View, listener: View.OnClickListener) {
        view.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = SystemClock.elapsedRealtime()
                // Dropped clicks leave the timer alone, so clicks at t, t+300 and t+600 ms fire at
                // t and t+600.
                if (lastClickTime != 0L && now - lastClickTime < MIN_CLICK_INTERVAL) return
                lastClickTime = now
                listener.onClick(v)
            }
        })
    }
}
