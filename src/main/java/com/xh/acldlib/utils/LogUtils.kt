package com.xh.acldlib.utils

import android.util.Log

/**
 * Logcat output of the app's flow logs.
 */
object LogUtils {
    fun i(tag: String?, msg: String?) {
        Log.i(tag ?: "LogUtils", msg.toString())
    }

    fun d(clazz: Class<*>, msg: String?) {
        Log.d(clazz.simpleName, msg.toString())
    }
}
