/*
 * Handles crash issue logs at error level. Every crash is saved to file, and it is also logged
 * when it is a Java crash or the app is a debug build.
 */
package com.xh.logutils.issue

import android.text.TextUtils
import com.xh.logutils.LogLevel
import com.xh.xhcore.common.config.XHAppConfigProxy
import com.xh.xhcore.common.statistic.ConstStatistics
import com.xh.xhcore.common.statistic.ErrorLogPath
import org.json.JSONObject

/**
 * Crash 异常日志处理类
 */
class CrashHandler(jsonObject: JSONObject) :
    BaseIssueHandler(ErrorLogPath.crash, jsonObject) {

    override fun getLogLevel() = LogLevel.LOG_LEVEL_ERROR

    /**
     * Saving always happens; only the logging step depends on crash type and build type.
     */
    override fun handle() {
        val localFormatInfo = toString()
        saveToFile(localFormatInfo)
        if (isTypeJava()) {
            logIssueInfo(localFormatInfo)
        }else if (XHAppConfigProxy.getInstance().isAppBuildTypeDebug) {
            logIssueInfo(localFormatInfo)
        }
    }

    private fun isTypeJava(): Boolean {
        // optString turns a missing key into an empty value, so such a crash fails the Java check.
        val crashType = issueInfoUser.optString("Crash type")
        return !TextUtils.isEmpty(crashType) && crashType == ConstStatistics.CrashType.java.type
    }
}
