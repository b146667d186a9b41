/*
 * Performs the actual HTTP call at the end of the interceptor chain. It builds a synchronous
 * XHRequestProxy from the request's URL, method, headers, timeout, body and flags, and the proxy's
 * callbacks write into one LResponse. That LResponse is returned after request() comes back. Each
 * call that gets past the URL check then publishes the response code and a session state derived
 * from the response. These go through companion flows that all instances share.
 */
package com.xh.photoplus.common.http.request

import android.text.TextUtils
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.common.http.LRequest
import com.xh.photoplus.common.http.LResponse
import com.xh.photoplus.common.interceptor.Interceptor
import com.xh.photoplus.common.thread.PPThreadPlugins
import com.xh.photoplus.constants.error.RestfulError
import com.xh.photoplus.log.PPLog
import com.xh.xhcore.common.http.XHRequestCallBack
import com.xh.xhcore.common.http.strategy.xh.config.AllowUploadNetworkError
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy
import com.zaze.utils.JsonUtil
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * http 请求 实现类
 */
class RealRequest : Interceptor<LRequest, LResponse> {

    companion object {
        /**
         * Starts at Enable and keeps only the latest value. Because StateFlow drops emissions
         * equal to the current value, collectors are told only when the session flips between
         * Enable and Failed.
         */
        private val sessionStateEmitFlow: MutableStateFlow<SessionState> = MutableStateFlow(SessionState.Enable)
        /**
         * Exposed as a read-only StateFlow so that only this class can change the session state.
         */
        val sessionState: StateFlow<SessionState>
            get() {
                AppMethodBeat.i(74689)
                val sessionState = sessionStateEmitFlow
                AppMethodBeat.o(74689)
                return sessionState
            }

        /**
         * A SharedFlow with no replay and no buffer. Unlike sessionState, it delivers a value for
         * every completed request, even when the value repeats, but subscribers that arrive later
         * miss earlier events.
         */
        private val _sessionEventsFlow: MutableSharedFlow<SessionState> = MutableSharedFlow()
        val sessionEvents: SharedFlow<SessionState>
            get() {
                AppMethodBeat.i(74691)
                val events = _sessionEventsFlow
                AppMethodBeat.o(74691)
                return events
            }

        /**
         * Carries the code of each completed request, with the same no-replay behaviour as
         * sessionEvents.
         */
        private val _responseEventsFlow: MutableSharedFlow<Int> = MutableSharedFlow()
        val responseEvents: SharedFlow<Int>
            get() {
                AppMethodBeat.i(74694)
                val events = _responseEventsFlow
                AppMethodBeat.o(74694)
                return events
            }
    }

    override fun intercept(chain: Interceptor.Chain<LRequest, LResponse>): LResponse {
        AppMethodBeat.i(74951)
        val intercept = interceptRequest(chain)
        AppMethodBeat.o(74951)
        return intercept
    }

    private fun interceptRequest(chain: Interceptor.Chain<LRequest, LResponse>): LResponse {
        AppMethodBeat.i(74947)
        val request: LRequest = chain.input()
        // Created before the proxy so that the failure and success callbacks and the header
        // interceptor can all write into the same object that is returned.
        val response = LResponse(request)
        // TextUtils.isEmpty also treats a null URL as empty. On this path the call returns error
        // -1 without touching the network, and no flow events are sent. The trace exit call must
        // come before this early return so that it stays paired with the entry call.
        if (TextUtils.isEmpty(request.url)) {
            val intercept = response.setError(-1, "请求的URL不可为空")
            AppMethodBeat.o(74947)
            return intercept
        }
        val requestProxy = XHRequestProxy.createOkHttp()
            .setUrl(request.url)
            .setIsAsync(false)
            .setMethod(request.method)
            .setHeaders(request.header.headers)
            .tag(AllowUploadNetworkError::class.java, AllowUploadNetworkError(request.saveError))
            .setCallback(object : XHRequestCallBack.HttpCallBack<String>() {
                override fun failed(code: Int, msg: String) {
                    AppMethodBeat.i(74907)
                    response.setError(
                        code,
                        msg,
                        JsonUtil.parseJson(businessErrorMsg, RestfulError::class.java)
                    )
                    AppMethodBeat.o(74907)
                }

                override fun success(jsonParam: String) {
                    AppMethodBeat.i(74912)
                    var json = jsonParam
                    // Falls back to 200 when the proxy reference or its status code is null.
                    val statusCode = xhBaseRequestProxy?.responseStatusCode ?: 200
                    // Unwraps an httpResponse field, so {"httpResponse":"abc"} becomes abc. A JSON
                    // object without that field stays unchanged, because optString returns the
                    // fallback. Text that is not a JSON object throws and is kept as it is. Empty
                    // or "null" bodies skip parsing.
                    if (json.isNotEmpty() && !json.equals("null", ignoreCase = true)) {
                        try {
                            json = JSONObject(json).optString("httpResponse", json)
                        } catch (ignored: Throwable) {
                            // parse error
                        }
                    }
                    response.onSuccess(statusCode, json)
                    AppMethodBeat.o(74912)
                }
            })

        // 超时设置
        if (request.timeout > 0) {
            requestProxy.setTimeout(request.timeout)
        }
        // body
        val body = request.body
        // A body is sent only when both the body and its content are non-null.
        if (null != body && null != body.content) {
            requestProxy.setRequestBody(body.content!!)
        }
        // GZip 功能
        if (request.gzip) {
            requestProxy.gzipRequestBody()
        }
        // Header 获取
        if (request.needHeader) {
            // Installs one OkHttp interceptor that copies the raw response headers into
            // response.header before handing the response on unchanged.
            requestProxy.setInterceptors(
                mutableListOf(
                    okhttp3.Interceptor {
                        AppMethodBeat.i(74949)
                        val res = it.proceed(it.request())
                        response.header = res.headers()
                        AppMethodBeat.o(74949)
                        res
                    }
                )
            )
        }
        // 校验响应签名
        if (request.needVerifyResponseSign) {
            requestProxy.needVerifyResponseSign()
        }
        // Exceptions from the call are only logged. The method still emits events and returns
        // whatever state the callbacks left in the response.
        try {
            requestProxy.request()
        } catch (e: Throwable) {
            PPLog.w("[PP]::", "requestProxy request error", e)
        }
        // Emitting to the unbuffered shared flows can suspend until collectors receive the value.
        // Running the emissions in a launched coroutine means this method returns without waiting,
        // so collectors may see the events after the caller has already handled the response.
        PPThreadPlugins.myScope.launch {
            // response events
            _responseEventsFlow.emit(response.code)
            // session
            sessionStateEmitFlow.emit(if (response.isSessionFailed) SessionState.Failed else SessionState.Enable)
            _sessionEventsFlow.emit(if (response.isSessionFailed) SessionState.Failed else SessionState.Enable)
        }
        AppMethodBeat.o(74947)
        return response
    }

}
