/*
 * Handles APM issue logs under ErrorLogPath.apm, reported at warning log level.
 */
package com.xh.logutils.issue

import com.xh.logutils.LogLevel
import com.xh.xhcore.common.statistic.ErrorLogPath
import org.json.JSONObject

/**
 * Apm 异常日志处理类
 */
class APMHandler(jsonObject: JSONObject) :
    BaseIssueHandler(ErrorLogPath.apm, jsonObject) {

    override fun getLogLevel() = LogLevel.LOG_LEVEL_WARNING
}
