/*
 * Builder-style contract for one request: each setter returns a request to chain on. call starts
 * the request, reports through the callback, and returns the OkHttp Call so the caller can cancel
 * it.
 */
package com.pribelio.http.callback

import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.impl.HttpCallbackImpl
import okhttp3.Call

/**
 * 一次接口请求：微服务编码 + 接口路径 + 参数，结果按 {code, message, data} 信封交给回调
 */
interface IHttpApiRequest {

    /** 微服务编码，由 XHMicroServer 解析为主机；为空时 apiPath 需是完整地址 */
    fun setServerType(serverType: String?): IHttpApiRequest

    fun setApiPath(apiPath: String?): IHttpApiRequest

    /**
     * ApiRequestHelper reads this to reject a blank path before calling.
     */
    fun getApiPath(): String?

    fun setRequestMethod(requestMethod: HttpRequestMethod): IHttpApiRequest

    fun addHeaders(key: String, value: Any?): IHttpApiRequest

    fun addParams(key: String, value: Any?): IHttpApiRequest

    fun addParams(params: Map<String, Any?>): IHttpApiRequest

    /** 整体请求体：String 原样发送，其它对象转为 JSON */
    fun setParams(params: Any?): IHttpApiRequest

    fun useGzipRequest(useGzip: Boolean): IHttpApiRequest

    /** 超时，毫秒 */
    fun setTimeout(timeout: Long): IHttpApiRequest

    /** 回调是否切回主线程 */
    fun setExchangeToMainThread(exchange: Boolean): IHttpApiRequest

    fun <T> call(callback: HttpCallbackImpl<T>): Call
}
