/*
 * Hands the last tip-shown time read by ErrorTipUtils.getPreTipTime on to the wrapped callback
 * unchanged.
 */
package com.xh.acldstu.module.errorbook.utils

import com.xh.acldlib.http.RequestCallback

/**
 * description PreTipTimeCallback
 * 上次tip弹出的时间回调
 */
class PreTipTimeCallback(private val callback: RequestCallback<Long>) : RequestCallback<Long>() {

    override fun onSuccess(data: Long) {
        callback.callbackSuccess(data)
    }

}
