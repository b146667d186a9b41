/*
 * Logs each request, sends it on down the chain, and logs the response only when the request's
 * needLog is set. An error response may show a toast with its message and code, and it is always
 * passed to the shared error handler.
 */
package com.xh.photoplus.common.http.request

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.common.http.LRequest
import com.xh.photoplus.common.http.LResponse
import com.xh.photoplus.common.http.RequestHelper
import com.xh.photoplus.common.interceptor.Interceptor
import com.xh.photoplus.widget.CustomToast

class HttpLogInterceptor : Interceptor<LRequest, LResponse> {
    override fun intercept(chain: Interceptor.Chain<LRequest, LResponse>): LResponse {
        AppMethodBeat.i(74653)
        val intercept = interceptRequest(chain)
        AppMethodBeat.o(74653)
        return intercept
    }

    private fun interceptRequest(chain: Interceptor.Chain<LRequest, LResponse>): LResponse {
        AppMethodBeat.i(74651)
        val request: LRequest = chain.input()
        request.log()
        val response: LResponse = chain.process(request)
        if (request.needLog) {
            response.log()
        }
        // Error handling runs whether or not the response was logged. The toast depends on the
        // request's toast flag, but unifyErrorDispose runs for every error response.
        if (response.isError) {
            // Toast: 错误提示
            if (request.toast) {
                CustomToast.showErrorToast(
                    "${response.restfulError?.msg}\n${response.code}"
                )
            }
            // 统一业务错误处理
            RequestHelper.unifyErrorDispose(response)
        }
        AppMethodBeat.o(74651)
        return response
    }
}
