/*
 * Adapts the HTTP callback for the archived-work request to a RequestCallback, passing the parsed
 * OldWorkArchiveBean through on success and adding a fixed message on failure.
 */
package com.xh.acldstu.module.work.model.impl

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.work.bean.OldWorkArchiveBean
import com.pribelio.http.impl.HttpCallbackImpl

class GetOldWorkCallback(
        private val callback: RequestCallback<OldWorkArchiveBean?>
) : HttpCallbackImpl<OldWorkArchiveBean>() {

    override fun onSuccess(t: OldWorkArchiveBean?) {
        callback.callbackSuccess(t)
    }

    override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
        callback.callbackFail(code, msg, httpMsg, "获取旧作业失败")
    }
}
