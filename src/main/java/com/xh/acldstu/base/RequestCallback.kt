/*
 * Delivers a request's outcome to overridable hooks, on the main thread by default. When
 * mainThread is true and the caller is on another thread, each callback is posted to the
 * application's main handler; otherwise it runs in place. A success calls both onSuccess overloads
 * and then onFinally. A failure first builds a message array, then calls the three onFail
 * overloads and onFinally, so a subclass overrides whichever signature it needs.
 */
package com.xh.acldstu.base

import android.os.Looper

import com.xh.acldlib.http.ErrorCode
import com.xh.acldstu.module.XhStuApplication

open class RequestCallback<T>(private var mainThread: Boolean = true) {

    @JvmOverloads
    fun callbackSuccess(t: T?, tip: String = "") {
        // Posting the whole block keeps the hooks and onFinally in this order on the main thread.
        if (mainThread && Looper.myLooper() != Looper.getMainLooper()) {
            XhStuApplication.mMainHandler.post {
                onSuccess(t)
                onSuccess(t, tip)
                onFinally()
            }
        } else {
            onSuccess(t)
            onSuccess(t, tip)
            onFinally()
        }
    }

    protected open fun onSuccess(t: T?) {}
    protected open fun onSuccess(t: T?, tip: String) {}

    fun callbackProgress(progress: Int, message: String) {
        if (mainThread && Looper.myLooper() != Looper.getMainLooper()) {
            XhStuApplication.mMainHandler.post(
                    Runnable { onProgress(progress, message) })
        } else {
            onProgress(progress, message)
        }
    }

    protected open fun onProgress(progress: Int, message: String) {}

    fun callbackFail(tip: String?) {
        // LOCAL_TOAST makes messageFormat return the tip alone, with no code or server message
        // appended.
        callbackFail(ErrorCode.LOCAL_TOAST, "", "", tip)
    }

    fun callbackFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {
        val mesArr = getFailedContent(code, msg, httpMsg, tip)
        if (mainThread && Looper.myLooper() != Looper.getMainLooper()) {
            XhStuApplication.mMainHandler.post(Runnable {
                onFail(code, msg, httpMsg, tip)
                onFail(mesArr, tip?:"")
                onFail(mesArr)
                onFinally()
            })
        } else {
            onFail(code, msg, httpMsg, tip)
            onFail(mesArr, tip?:"")
            onFail(mesArr)
            onFinally()
        }
    }

    /**
     * return 0为错误码，1是自定义提示，2为网络错误信息，
     * 3为格式化后的完整提示
     */
    fun getFailedContent(code: Int, msg: String?, httpMsg: String?, tip: String?): Array<String> {
        return arrayOf(code.toString(), tip?:"", httpMsg?:"", messageFormat(tip, code, msg))
    }

    private fun messageFormat(text: String?, code: Int, serverMessage: String?): String {
        var msgText = text?: ""
        // Example: tip "网络异常", code 500 and server message "busy" give the tip, then a CRLF,
        // "错误码:500", another CRLF and "错误信息:busy".
        if (code != ErrorCode.LOCAL_TOAST) {
            msgText = msgText + "\r\n" + "错误码:" + code + "\r\n" + "错误信息:" +  (serverMessage ?: "")
        }
        return msgText
    }


    open protected fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {}
    protected open fun onFail(messages: Array<String>) {}

    protected open fun onFail(messages: Array<String>, tip: String) {}

    protected open fun onFinally() {}
}
