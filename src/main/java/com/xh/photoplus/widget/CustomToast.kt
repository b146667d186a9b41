/*
 * Shows toasts from anywhere through ToastUtil, using the application context held in
 * XhBaseApplication.mContext. The String and resource-id overloads call ToastUtil directly, with
 * long duration for errors and short for plain messages. The CharSequence overloads pass through
 * the private showToast, which adds a duration code and a centering flag. That private method logs
 * an error instead of showing anything when the context is null.
 */
package com.xh.photoplus.widget

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.view.ToastUtil
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.http.strategy.LogUtils
import kotlin.jvm.JvmStatic

@Suppress("unused", "MemberVisibilityCanBePrivate")
object CustomToast {

    private const val TAG = "CustomToast"

    /**
     * Duration codes handed to ToastUtil.showToast by the CharSequence overloads.
     */
    private const val DURATION_SHORT = 0

    private const val DURATION_LONG = 1

    @JvmStatic
    fun showErrorToast(msg : String?) {
        ToastUtil.showLong(XhBaseApplication.mContext, msg, true)
    }

    @JvmStatic
    fun showErrorToast(resId : Int) {
        ToastUtil.showLong(XhBaseApplication.mContext, resId, true)
    }

    @JvmStatic
    fun showToast(msg : String?) {
        ToastUtil.showShort(XhBaseApplication.mContext, msg, true)
    }


    @JvmStatic
    fun showToast(msg : CharSequence?, center : Boolean = false) {
        // Null or empty text shows nothing. A plain String argument with no center flag resolves
        // to the String overload above, so this overload is reached with another CharSequence or
        // with center given.
        if (msg.isNullOrEmpty()) return
        showToast(msg, DURATION_SHORT, center)
    }

    @JvmStatic
    fun showLongToast(msg : CharSequence, center : Boolean = false) {
        showToast(msg, DURATION_LONG, center)
    }

    @JvmStatic
    private fun showToast(message : CharSequence?, duration : Int, center : Boolean = false) {
        // Only this path checks the context; the overloads above pass mContext to ToastUtil
        // unchecked.
        if (XhBaseApplication.mContext != null) {
            ToastUtil.showToast(XhBaseApplication.mContext, message, duration, center)
        } else {
            LogUtils.e(TAG, "XhBaseApplication.mContext is null")
        }
    }
}
