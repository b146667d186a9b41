/*
 * Forwards the label-upload request's outcome to the caller's RequestCallback unchanged. The
 * result text goes to callbackSuccess, and code, msg and httpMsg go to callbackFail.
 */
package com.xh.acldstu.module.errorbook.model.impl

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.http.RequestCallback

internal class UploadCallback(private val callback: RequestCallback<String>) : HTTPRequest.ICallback {
    override fun onSuccess(result: String) {
        AppMethodBeat.i(8011)
        callback.callbackSuccess(result)
        AppMethodBeat.o(8011)
    }

    override fun onFailed(code: Int, msg: String, httpMsg: String?) {
        AppMethodBeat.i(8012)
        callback.callbackFail(code, msg, httpMsg)
        AppMethodBeat.o(8012)
    }
}
