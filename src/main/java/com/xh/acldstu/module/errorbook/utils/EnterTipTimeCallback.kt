/*
 * Passes the stored time that decides whether the entry tip shows on to the wrapped callback
 * unchanged.
 */
package com.xh.acldstu.module.errorbook.utils

import com.xh.acldlib.http.RequestCallback

/**
 * description EnterTipTimeCallback
 * 进入是否提示解析Tip的判断时间的回调
 */
class EnterTipTimeCallback(private val callback: RequestCallback<Long>) : RequestCallback<Long>() {
    override fun onSuccess(data: Long) {
        callback.callbackSuccess(data)
    }
}
