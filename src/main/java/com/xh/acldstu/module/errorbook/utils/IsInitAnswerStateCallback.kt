/*
 * Forwards the stored flag for whether error-book answer state was initialised.
 */
package com.xh.acldstu.module.errorbook.utils

import com.xh.acldlib.http.RequestCallback

/**
 * description IsInitAnswerStateCallback
 * 判斷是否初始化了答案回调
 */
class IsInitAnswerStateCallback(private val callback: RequestCallback<Boolean>) : RequestCallback<Boolean>() {
    override fun onSuccess(data: Boolean) {
        // Unlike the sibling callbacks, the base onSuccess runs before forwarding.
        super.onSuccess(data)
        callback.callbackSuccess(data)
    }
}
