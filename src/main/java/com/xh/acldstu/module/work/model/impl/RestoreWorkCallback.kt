/*
 * Relays the restore request's result string to a RequestCallback, and on failure passes code and
 * messages on with a fixed restore-failed message.
 */
package com.xh.acldstu.module.work.model.impl

import com.xh.acldlib.http.RequestCallback
import com.pribelio.http.impl.HttpCallbackImpl

class RestoreWorkCallback(
        private val callback: RequestCallback<String?>
) : HttpCallbackImpl<String>() {

    override fun onSuccess(t: String?) {
        callback.callbackSuccess(t)
    }

    override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
        callback.callbackFail(code, msg, httpMsg, "还原旧作业失败")
    }
}
