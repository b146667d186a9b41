/*
 * Global log switch: log writes a debug line under tag XhHttp only while printLog is on, which is
 * the default.
 */
package com.pribelio.http

import android.util.Log

/**
 * 请求库全局设置
 */
object HttpRequestHelper {

    private const val TAG = "XhHttp"

    @Volatile
    private var printLog = true

    fun setPrintLog(printLog: Boolean) {
        this.printLog = printLog
    }

    internal fun log(msg: String) {
        if (printLog) {
            Log.d(TAG, msg)
        }
    }
}
