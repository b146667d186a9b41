package com.xh.acldlib.utils

import android.webkit.JavascriptInterface
import com.pribelio.component.base.user.UserFactory

/**
 * Msg: WebView事件处理类，供js调用
 */

open class WebJsInterface {

    private var finishAction: (() -> Unit)? = null

    private var tokenCheck: (() -> Boolean)? = null


    fun setFinishAction(finishAction: () -> Unit) {
        this.finishAction = finishAction
    }

    /**
     * getToken gives the token only while tokenCheck returns true.
     */
    fun setTokenCheck(tokenCheck: () -> Boolean) {
        this.tokenCheck = tokenCheck
    }

    @JavascriptInterface
    fun finishView() {
        finishAction?.invoke()
    }

    /**
     * 获取带Bearer前缀的用户Token; without tokenCheck, or while it returns false, an empty string
     */
    @JavascriptInterface
    fun getToken(): String {
        if (tokenCheck?.invoke() != true) {
            return ""
        }
        return "Bearer " + UserFactory.getInstance().getUserService()
            .getToken()
    }
}
