package com.xh.xhcore.common.statistic

/**
 * Folders (under the app's files folder) of the issue logs, one per kind of issue.
 */
object ErrorLogPath {
    const val crash = "xhlog/crash"
    const val apm = "xhlog/apm"
    const val networkError = "xhlog/networkError"
    const val appUpload = "xhlog/appUpload"
}
