/*
 * Thin wrapper over android.util.Log that prefixes each message with its level ("d: " or "e: ").
 * Logging is on by default, and setDebugEnable(false) drops all later output.
 */
package com.syvetia.analytics.utils

import android.util.Log

/**
 * 调试类
 */
object LogUtil {
    private var TAG = "LogUtil"

    //Debug调试工具总开关
    private var sDebugEnable = true

    fun setDebugEnable(isDebugEnable: Boolean) {
        sDebugEnable = isDebugEnable
    }

    fun d(msg: String) {
        if (sDebugEnable) {
            Log.d(TAG, "d: $msg")
        }
    }

    /**
     * Uses the caller's tag in place of "LogUtil".
     */
    fun d(tag: String, msg: String) {
        if (sDebugEnable) {
            Log.d(tag, "d: $msg")
        }
    }

    fun e(msg: String) {
        if (sDebugEnable) {
            Log.e(TAG, "e: $msg")
        }
    }

}
