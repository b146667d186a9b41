/*
 * Delivers request outcomes to overridable hooks. When mainThread is true and the caller is on
 * another looper, each delivery is posted to the main thread through
 * XhBaseApplication.mMainHandler; otherwise it runs inline. Success runs both onSuccess overloads
 * and then onFinally. Failure builds a string array from the code and messages, runs the three
 * onFail overloads, and then onFinally. Progress calls reach only their own hooks and never
 * trigger onFinally.
 */
package com.xh.acldlib.http

import android.os.Looper
import com.xh.xhcore.common.base.XhBaseApplication
import com.zalnerex.provider.core.CPVDManager
import com.zalnerex.provider.core.db.CPVDUserData
import com.zalnerex.provider.core.dto.CPVDUser
import com.pribelio.component.base.consts.ErrorCode
import java.util.Locale

/**
 * @describe 接口请求成功失败释放相关, 若所有回调都在mainThread线程执行构造函数传false,减少线程切换,不需要在主线程操作 : 必须为true
 */
//信息验证失败问题处理
const val NETWORK_ERROR_CODE = 107000401

@Suppress("MemberVisibilityCanBePrivate")
open class RequestCallback<T> {
    /**
     * Set once in the constructor; false means every hook runs on whatever thread reported the
     * result.
     */
    private var mainThread: Boolean

    @JvmOverloads
    constructor(mainThread: Boolean = true) {
        this.mainThread = mainThread
    }

    fun callbackSuccess(t: T) {
        callbackSuccess(t, "")
    }

    fun callbackSuccess(t: T, tip: String) {
        // Both onSuccess overloads run with the same value, so a subclass overriding both receives
        // the result twice, and onFinally always comes last.
        if (mainThread && Looper.myLooper() != Looper.getMainLooper()) {
            XhBaseApplication.mMainHandler.post {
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

    open fun callbackShowProgress(message: String) {
        if (mainThread && Looper.myLooper() != Looper.getMainLooper()) {
            XhBaseApplication.mMainHandler.post {
                showInnerProgress(message)
            }
        } else {
            showInnerProgress(message)
        }
    }

    open fun callbackProgress(progress: Int, message: String) {
        if (mainThread && Looper.myLooper() != Looper.getMainLooper()) {
            XhBaseApplication.mMainHandler.post {
                onProgress(progress, message)
            }
        } else {
            onProgress(progress, message)
        }
    }

    open fun callbackHideProgress() {
        if (mainThread && Looper.myLooper() != Looper.getMainLooper()) {
            XhBaseApplication.mMainHandler.post {
                hideInnerProgress()
            }
        } else {
            hideInnerProgress()
        }
    }

    /**
     * Using ErrorCode.LOCAL_TOAST makes messageFormat return the tip alone, without the code or
     * server message.
     */
    open fun callbackFail(tip: String?) {
        callbackFail(ErrorCode.LOCAL_TOAST, "", "", tip)
    }

    open fun callbackFail(code: Int) {
        callbackFail(code, "", "", "")
    }

    open fun callbackFail(code: Int, tip: String?) {
        callbackFail(code, "", "", tip)
    }

    open fun callbackFail(code: Int, msg: String? = "", httpMsg: String? = "", tip: String? = "") {
        if (code == NETWORK_ERROR_CODE && "platform".lowercase(Locale.getDefault()) != "platform") {
            //清除登录信息
            CPVDUserData.saveUser(XhBaseApplication.mContext, CPVDUser())
            //清理缓存
            CPVDManager.clearAllCache()
            CPVDUserData.clearCache(CPVDUserData.getKey())
        }

        // The array is built on the calling thread before any post, so every onFail overload sees
        // the same content.
        val failedContent = getFailedContent(code, msg, httpMsg, tip)
        if (mainThread && Looper.myLooper() != Looper.getMainLooper()) {
            XhBaseApplication.mMainHandler.post {
                onFail(code, msg, httpMsg, tip)
                onFail(failedContent, tip ?: "")
                onFail(failedContent)
                onFinally()
            }
        } else {
            onFail(code, msg, httpMsg, tip)
            onFail(failedContent, tip ?: "")
            onFail(failedContent)
            onFinally()
        }
    }

    /**
     * The layout is code, tip, httpMsg and formatted text, with nulls turned into empty strings;
     * for example, code 500 with tip err and msg bad gives 500, err, an empty string, and
     * err\r\ncode:500\r\nmessage:bad.
     */
    fun getFailedContent(code: Int, msg: String?, httpMsg: String?, tip: String?): Array<String> {
        return arrayOf(
            code.toString(),
            tip ?: "",
            httpMsg ?: "",
            messageFormat(tip ?: "", code, msg ?: "")
        )
    }

    /**
     * The default hooks are empty, so a subclass overrides only the ones it needs.
     */
    protected open fun showInnerProgress(message: String) {
    }

    protected open fun hideInnerProgress() {
    }

    protected open fun onSuccess(t: T) {
    }

    protected open fun onSuccess(t: T, tip: String) {
    }

    protected open fun onProgress(progress: Int, message: String) {

    }

    protected open fun onFinally() {
    }

    protected open fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {

    }

    protected open fun onFail(messages: Array<String>, tip: String) {

    }

    protected open fun onFail(messages: Array<String>) {

    }

    /**
     * Formats with the default locale, which governs how the code digits are printed; a null text
     * or server message is printed as empty.
     */
    private fun messageFormat(text: String?, code: Int, serverMessage: String?): String {
        val info = text ?: ""
        if (code == ErrorCode.LOCAL_TOAST) return info
        val message = serverMessage ?: ""
        return String.format(Locale.getDefault(), "%s\r\ncode:%d\r\nmessage:%s", info, code, message)
    }
}
