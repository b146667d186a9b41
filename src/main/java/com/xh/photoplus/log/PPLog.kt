package com.xh.photoplus.log

import android.os.Build
import com.xh.logutils.LogManager
import com.xh.photoplus.error.ExceptionHandler
import com.xh.xhcore.common.http.strategy.LogUtils
import kotlin.jvm.JvmStatic

/**
 * [PP]::模块 的 log工具类
 * */
object PPLog {
    /**
     * Listeners run before LogUtils in every method below, so a listener that throws stops the
     * message from reaching LogUtils and exceptionHandler.
     */
    private const val DEBUG = false
    var exceptionHandler: ExceptionHandler? = null

    /**
     * 主动添加的日志回调
     *
     * 回调方法 会在log方法前执行
     * */
    val listeners = HashSet<LogListener>()

    /**
     * [PP]::模块 的 详细log 输出
     * */
    @JvmStatic
    fun v(tag: String, msg: String) {
        // HashSet keeps each listener once and calls them in no fixed order; adding or removing a
        // listener from inside a callback breaks this iteration.
        for (listener in listeners) {
            listener.v(tag, msg)
        }
        LogUtils.v(tag, msg)
    }

    /**
     * [PP]::模块 的 调试log 输出
     * */
    @JvmStatic
    fun d(tag: String, msg: String) {
        for (listener in listeners) {
            listener.d(tag, msg)
        }
        LogUtils.d(tag, msg)
    }

    /**
     * [PP]::模块 的 提示log 输出
     * */
    @JvmStatic
    fun i(tag: String, msg: String) {
        for (listener in listeners) {
            listener.i(tag, msg)
        }
        LogUtils.i(tag, msg)
    }

    /**
     * [PP]::模块 的 警告log 输出
     * */
    @JvmStatic
    fun w(tag: String, msg: String) {
        for (listener in listeners) {
            listener.w(tag, msg)
        }
        LogUtils.w(tag, msg)
    }

    /**
     * [PP]::模块 的 警告log，带报错信息 输出
     * */
    @JvmStatic
    fun w(tag: String, msg: String, tr: Throwable) {
        for (listener in listeners) {
            listener.w(tag, msg, tr)
        }
        LogUtils.w(tag, msg, tr)
        // Only the Throwable overloads reach exceptionHandler, after LogUtils, with the message
        // joined as "tag:msg". When no handler is set, this step is skipped.
        exceptionHandler?.handleException("$tag:$msg", tr)
    }

    /**
     * [PP]::模块 的 错误log 输出
     * */
    @JvmStatic
    fun e(tag: String, msg: String) {
        for (listener in listeners) {
            listener.e(tag, msg)
        }
        LogUtils.e(tag, msg)
    }

    /**
     * [PP]::模块 的 错误log，带报错信息 输出
     * */
    @JvmStatic
    fun e(tag: String, msg: String, tr: Throwable) {
        for (listener in listeners) {
            listener.e(tag, msg, tr)
        }
        LogUtils.e(tag, msg, tr)
        exceptionHandler?.handleException("$tag:$msg", tr)
    }

    /**
     * 保存app错误日志
     * */
    @JvmStatic
    fun saveAppErrorLog(errorMsg: String) {
        val b = StringBuilder()
        b.append("当前系统版本: ${Build.DISPLAY}\n")
        b.append(errorMsg)
        // This goes through w without a Throwable, so exceptionHandler is not called. The same
        // text, with the system version line first, is then uploaded.
        w(PPTag.TAG_ERROR, b.toString())
        // 自动上报到log后台
        LogManager.getInstance().uploadLog(b.toString())
    }

    /**
     * 打印列表
     * */
    @JvmStatic
    fun printList(tag: String, tip: String, list: Collection<Any>) {
        if (list.isEmpty()) {
            // An empty list logs only this line. The loop below adds nothing, so no second line is
            // printed.
            d(tag, "$tip : $tip is empty")
        }
        val builder = StringBuilder()
        for (e in list) {
            builder.append(e)
            builder.append(",")
            // 每行长度上限1024
            if (builder.length > 1024) {
                d(tag, "$tip : $builder")
                builder.clear()
            }
        }
        // 最后单独打印剩余内容
        if (builder.isNotEmpty()) {
            d(tag, "$tip : $builder")
        }
    }

    /**
     * 输出日志（当前为空实现）
     * */
    fun print(tag: String, msg: String) {
    }

    /**
     * 将堆栈打印出来当做日志（当前为空实现）
     * */
    fun printCallStack(tag: String, depth: Int) {
    }

    /**
     * [PP]::模块 的 主动监听 log 输出
     * */
    interface LogListener {
        /**
         * [PP]::模块 的 详细log 输出
         * */
        fun v(tag: String, msg: String)

        /**
         * [PP]::模块 的 调试log 输出
         * */
        fun d(tag: String, msg: String)

        /**
         * [PP]::模块 的 提示log 输出
         * */
        fun i(tag: String, msg: String)

        /**
         * [PP]::模块 的 警告log 输出
         * */
        fun w(tag: String, msg: String)

        /**
         * [PP]::模块 的 警告log，带报错信息 输出
         * */
        fun w(tag: String, msg: String, tr: Throwable)

        /**
         * [PP]::模块 的 错误log 输出
         * */
        fun e(tag: String, msg: String)

        /**
         * [PP]::模块 的 错误log，带报错信息 输出
         * */
        fun e(tag: String, msg: String, tr: Throwable)
    }
}
