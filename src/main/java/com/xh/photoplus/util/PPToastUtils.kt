/*
 * Shows a short toast with the application context, posting to the main looper when called from
 * another thread.
 */
package com.xh.photoplus.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.xh.photoplus.PhotoPlus

/**
 * 组件内的短提示，任意线程可调用
 */
object PPToastUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun showShort(msg: String?) {
        // Null or empty text shows nothing.
        if (msg.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(PhotoPlus.application(), msg, Toast.LENGTH_SHORT).show()
        } else {
            mainHandler.post { Toast.makeText(PhotoPlus.application(), msg, Toast.LENGTH_SHORT).show() }
        }
    }
}
