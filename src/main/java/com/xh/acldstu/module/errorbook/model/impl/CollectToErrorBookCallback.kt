/*
 * Passes the outcome of the collect request to a RequestCallback. Success forwards the result text
 * as is. On failure, if httpMsg parses into an HttpMsgBean with code 20001013, only
 * ErrorCode.getValue of that code is reported. Every other failure forwards code, msg and httpMsg
 * unchanged.
 */
package com.xh.acldstu.module.errorbook.model.impl

import com.google.gson.reflect.TypeToken
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.bean.HttpMsgBean
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.GlJsonUtil
import com.pribelio.component.base.consts.ErrorCode

internal class CollectToErrorBookCallback(private val callback: RequestCallback<String>) : HTTPRequest.ICallback {
    override fun onSuccess(result: String) {
        AppMethodBeat.i(8009)
        callback.callbackSuccess(result)
        AppMethodBeat.o(8009)
    }

    override fun onFailed(code: Int, msg: String, httpMsg: String?) {
        AppMethodBeat.i(8010)
        if (httpMsg != null && !httpMsg.isBlank()) {
            val httpMsgBean =
                GlJsonUtil.getJsonToModel<HttpMsgBean>(httpMsg, object : TypeToken<HttpMsgBean>() {})
            if (httpMsgBean != null) {
                if (httpMsgBean.code == 20001013) {
                    callback.callbackFail(ErrorCode.getValue(20001013))
                    // The trace exit must be recorded before this early return, because the o call
                    // at the end is skipped.
                    AppMethodBeat.o(8010)
                    return
                }
            }
        }
        callback.callbackFail(code, msg, httpMsg)
        AppMethodBeat.o(8010)
    }
}
