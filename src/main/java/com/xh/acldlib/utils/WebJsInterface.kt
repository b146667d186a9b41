package com.xh.acldlib.utils

import android.webkit.JavascriptInterface
import com.pribelio.component.base.user.UserFactory

/**
 * Msg: WebView事件处理类，供js调用
 */

open class WebJsInterface {

    private var finishAction: (() -> Unit)? = null


    fun setFinishAction(finishAction: () -> Unit) {
        this.finishAction = finishAction
    }

    @JavascriptInterface
    fun finishView() {
        finishAction?.invoke()
    }

    /**
     * 获取带Bearer前缀的用户Token
     */
    @JavascriptInterface
    fun getToken(): String {
        return "Bearer " + UserFactory.getInstance().getUserService()
            .getToken()
    }
}
