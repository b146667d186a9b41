/*
 * Forwards the delete request's outcome to the caller's RequestCallback without changing it.
 * Success passes the result text, and failure passes code, msg and httpMsg, with each call wrapped
 * in trace markers.
 */
package com.xh.acldstu.module.errorbook.model.impl

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.http.RequestCallback

internal class DeleteQuestionCallback(private val callback: RequestCallback<String>) : HTTPRequest.ICallback {
    override fun onSuccess(result: String) {
        AppMethodBeat.i(8113)
        callback.callbackSuccess(result)
        AppMethodBeat.o(8113)
    }

    override fun onFailed(code: Int, msg: String, httpMsg: String?) {
        AppMethodBeat.i(8115)
        callback.callbackFail(code, msg, httpMsg)
        AppMethodBeat.o(8115)
    }
}
