/*
 * Runs a request through a chain of a logging interceptor and then the real request, and turns any
 * thrown error into an error response.
 */
package com.xh.photoplus.common.http

import com.xh.photoplus.common.http.request.HttpLogInterceptor
import com.xh.photoplus.common.http.request.RealRequest
import com.xh.photoplus.common.interceptor.RealInterceptorChain
import com.xh.photoplus.log.PPLog
import io.reactivex.Observable

/**
 * 组件请求入口：经 日志/错误处理 -> 实际请求 的责任链执行
 */
object RequestHelper {

    /**
     * Built once on first use and shared by every request.
     */
    private val interceptors by lazy { listOf(HttpLogInterceptor(), RealRequest()) }

    @JvmStatic
    fun requestWithRestfulSync(request: LRequest): LResponse =
        try {
            RealInterceptorChain(interceptors, request).process(request)
        } catch (e: Throwable) {
            // Any Throwable, including an Error, becomes a response that carries it, so callers
            // always get an LResponse.
            LResponse(request).setError(e)
        }

    /**
     * fromCallable does no work until subscribed, so the subscriber's scheduler decides which
     * thread sends the request.
     */
    @JvmStatic
    fun requestWithRestfulByRx(request: LRequest): Observable<LResponse> =
        Observable.fromCallable { requestWithRestfulSync(request) }

    /**
     * 统一的错误处理：会话失效与其他业务错误都记录下来
     */
    @JvmStatic
    fun unifyErrorDispose(response: LResponse) {
        if (response.isSessionFailed) {
            PPLog.w("[PP]::Http", "会话已失效：${response.request.url}")
        } else {
            PPLog.w("[PP]::Http", "请求失败：${response.code} ${response.responseBody}")
        }
    }
}
