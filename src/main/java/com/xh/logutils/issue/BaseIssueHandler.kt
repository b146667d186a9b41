package com.xh.logutils.issue

import android.util.Log
import com.xh.logutils.LogLevel
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.util.XHFileUtil
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One reported issue (its fields in issueInfoUser): handle() appends it, as "key=value" lines,
 * to the day's file in its folder under the app's files folder and writes it to logcat at the
 * handler's level.
 */
abstract class BaseIssueHandler(private val logPath: String, val issueInfoUser: JSONObject) {

    abstract fun getLogLevel(): LogLevel

    open fun handle() {
        val info = toString()
        saveToFile(info)
        logIssueInfo(info)
    }

    /** The day's log file, null before the application started. */
    fun getLogFile(): File? {
        val context = XhBaseApplication.mContext ?: return null
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        return File(File(context.filesDir, logPath), "$day.log")
    }

    fun saveToFile(info: String) {
        val file = getLogFile() ?: return
        XHFileUtil.writeFileFromString(file, info + "\n\n", true)
    }

    fun logIssueInfo(info: String) {
        Log.println(getLogLevel().priority, TAG, info)
    }

    override fun toString(): String {
        val sb = StringBuilder()
        for (key in issueInfoUser.keys()) {
            sb.append(key).append('=').append(issueInfoUser.opt(key)).append('\n')
        }
        return sb.toString().trimEnd('\n')
    }

    companion object {
        private const val TAG = "XHIssue"
    }
}
