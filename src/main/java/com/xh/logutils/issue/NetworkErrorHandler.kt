/*
 * Handles network error issue logs under ErrorLogPath.networkError, reported at warning log level.
 */
package com.xh.logutils.issue

import com.xh.logutils.LogLevel
import com.xh.xhcore.common.statistic.ErrorLogPath
import org.json.JSONObject

/**
 * 网络异常上报信息的异常日志处理类
 */
class NetworkErrorHandler(jsonObject: JSONObject) :
    BaseIssueHandler(ErrorLogPath.networkError, jsonObject) {

    override fun getLogLevel() = LogLevel.LOG_LEVEL_WARNING
}
