/*
 * Forwards messages to the core LogUtils logger, handing the tag, the class simple name or an
 * empty tag through unchanged at info, warning and error level. Debug output passes only when
 * DEBUG is true, and long debug messages are cut into 3072-character pieces. json pretty-prints
 * JSON text with a four-space indent and prints it, after a header row, line by line between a top
 * and a bottom line, all through the debug path.
 */
package com.pribelio.component.base.utils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object LogUtils {
    //测试环境打开 false
    val DEBUG = false
    /**
     * Platform line separator; it may be null, so printJson falls back to an empty string.
     */
    private val LINE_SEPARATOR = System.getProperty("line.separator")

    init {
        // Runs once, when the object is first accessed, handing this class's name to the core
        // logger.
        com.xh.xhcore.common.http.strategy.LogUtils.registerLogClass(this.javaClass.name)
    }

    fun d(message: String?) {
        d("", message)
    }

    fun d(tag: String?, message: String?) {
        if (!DEBUG) {
            return
        }
        // Null, empty or whitespace-only messages are dropped.
        if (message.isNullOrBlank()) {
            return
        }
        // Example: a 7000-character message sends 3072 characters, then 3072 more, and the last
        // 856 after the loop; a message of exactly 3072 goes out whole.
        if (message.length.toLong() > 3 * 1024L) {
            var longMessage: String = message

            // 日志超过限制
            while (longMessage.length > 3 * 1024) {
                val subLog = longMessage.substring(0, 3 * 1024)
                longMessage = longMessage.substring(3 * 1024)
                com.xh.xhcore.common.http.strategy.LogUtils.d(tag, subLog)
            }

            com.xh.xhcore.common.http.strategy.LogUtils.d(tag, longMessage)
        } else {
            com.xh.xhcore.common.http.strategy.LogUtils.d(tag, message)
        }
    }

    fun i(msg: String?) {
        com.xh.xhcore.common.http.strategy.LogUtils.i("", msg)
    }

    fun i(tag: String?, msg: String?) {
        com.xh.xhcore.common.http.strategy.LogUtils.i(tag, msg)
    }

    fun w(msg: String?) {
        com.xh.xhcore.common.http.strategy.LogUtils.w("", msg)
    }

    fun w(tag: String?, msg: String?) {
        com.xh.xhcore.common.http.strategy.LogUtils.w(tag, msg)
    }

    fun e(msg: String?) {
        com.xh.xhcore.common.http.strategy.LogUtils.e("", msg)
    }

    fun e(e: Exception?) {
        com.xh.xhcore.common.http.strategy.LogUtils.e(e)
    }

    fun e(tag: String?, msg: String?) {
        com.xh.xhcore.common.http.strategy.LogUtils.e(tag, msg)
    }

    fun e(tag: String?, msg: String?, e: Exception?) {
        com.xh.xhcore.common.http.strategy.LogUtils.e(tag, msg, e)
    }

    /**
     * Unlike d(tag, message), this passes the message on without the blank check or chunking.
     */
    fun d(clazz: Class<*>?, msg: String?) {
        if (!DEBUG) {
            return
        }
        com.xh.xhcore.common.http.strategy.LogUtils.d(clazz?.simpleName, msg)
    }

    fun i(clazz: Class<*>?, msg: String?) {
        com.xh.xhcore.common.http.strategy.LogUtils.i(clazz?.simpleName, msg)
    }

    fun w(clazz: Class<*>?, msg: String?) {
        com.xh.xhcore.common.http.strategy.LogUtils.w(clazz?.simpleName, msg)
    }

    @JvmStatic
    fun e(clazz: Class<*>?, msg: String?) {
        com.xh.xhcore.common.http.strategy.LogUtils.e(clazz?.simpleName, msg)
    }

    fun e(clazz: Class<*>?, e: Exception?) {
        com.xh.xhcore.common.http.strategy.LogUtils.e(clazz?.simpleName, e)
    }

    fun json(clazz: Class<*>?, headString: String?, msg: String?) {
        // A null header becomes empty, which leaves an empty first row in the frame.
        printJson(clazz?.simpleName, msg, headString ?: "")
    }

    private fun printJson(tag: String?, msg: String?, headString: String) {
        var message: String
        try {
            message = when {
                // Null becomes an empty string; blank text is kept and not parsed.
                msg.isNullOrBlank() -> msg ?: ""
                msg.startsWith("{") -> {
                    val jsonObject = JSONObject(msg)
                    jsonObject.toString(4) //返回格式化的json字符串，其中的数字4是缩进字符数
                }
                msg.startsWith("[") -> {
                    val jsonArray = JSONArray(msg)
                    jsonArray.toString(4)
                }
                else -> msg
            }
        } catch (e: JSONException) {
            // Text that starts like JSON but fails to parse, such as {abc, falls back to the raw
            // input.
            message = msg ?: ""
        }
        printLine(tag, true)
        // Header and body are joined with the separator so the header becomes the first framed
        // row.
        message = (headString + (LINE_SEPARATOR ?: "") + message) //将要打印的日志信息和头部拼接成新的请求日志
        val lines = message.split(LINE_SEPARATOR ?: "").toTypedArray() //分割为String数组
        for (line in lines) {
            // Each row goes through d, so it obeys DEBUG and is itself chunked when over 3072
            // characters.
            d(tag, "║ $line") // 打印
        }
        printLine(tag, false)
    }

    /**
     * isTop picks the opening or the closing line of the frame; both are sent through d under the
     * same tag.
     */
    private fun printLine(tag: String?, isTop: Boolean) {
        if (isTop) {
            d(
                tag,
                "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550"
            )
        } else {
            d(
                tag,
                "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550"
            )
        }
    }
}
