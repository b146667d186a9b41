/*
 * Handles issue information the app reports, under ErrorLogPath.appUpload, at info log level.
 */
package com.xh.logutils.issue

import com.xh.logutils.LogLevel
import com.xh.xhcore.common.statistic.ErrorLogPath
import org.json.JSONObject

/**
 * APP上报信息的异常日志处理类
 */
class APPHandler(jsonObject: JSONObject) :
    BaseIssueHandler(ErrorLogPath.appUpload, jsonObject) {

    override fun getLogLevel() = LogLevel.LOG_LEVEL_INFO
}
