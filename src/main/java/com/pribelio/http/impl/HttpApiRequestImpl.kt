/*
 * OkHttp-based request. The setters only record state. call turns that state into a URL with
 * buildUrl and into an OkHttp Request with buildRequest, then enqueues it. handleResponse unwraps
 * the JSON envelope, and deliver hands the outcome to the callback. An invalid request still
 * returns a Call, already canceled, and fails through the callback. Each call derives a client
 * from the shared one and applies this request's timeout to every phase. Results switch to the
 * main thread only when both the request and the callback ask for it.
 */
package com.pribelio.http.impl

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pribelio.http.HttpRequestHelper
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.callback.IHttpApiRequest
import com.xh.xhcore.common.http.XHMicroServer
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 基于 OkHttp 的请求：主机由 XHMicroServer 按微服务编码解析，返回体为 {code, message, success, data}，
 * code 为 0 或 200 时把 data 交给回调，否则以该 code 和 message 失败
 */
open class HttpApiRequestImpl : IHttpApiRequest {

    /**
     * Microservice code; when blank, apiPath is used as the full URL.
     */
    private var serverType: String? = null
    private var apiPath: String? = null
    private var requestMethod = HttpRequestMethod.GET
    /**
     * Insertion-ordered; at build time each entry replaces any earlier header of the same name.
     */
    private val headers = LinkedHashMap<String, String>()
    /**
     * Sent either as query parameters or as a JSON body, depending on method and body (see
     * buildRequest); null values stay here but are skipped in the query.
     */
    private val params = LinkedHashMap<String, Any?>()
    /**
     * Whole body set through setParams; when non-null it is the body, and params move to the
     * query.
     */
    private var body: Any? = null
    private var useGzip = true
    private var timeout = DEFAULT_TIMEOUT
    /**
     * Default true, but the callback's own mainThread flag can still keep delivery off the main
     * thread.
     */
    private var exchangeToMainThread = true

    override fun setServerType(serverType: String?): IHttpApiRequest = apply { this.serverType = serverType }

    override fun setApiPath(apiPath: String?): IHttpApiRequest = apply { this.apiPath = apiPath }

    override fun getApiPath(): String? = apiPath

    override fun setRequestMethod(requestMethod: HttpRequestMethod): IHttpApiRequest =
        apply { this.requestMethod = requestMethod }

    /**
     * Null values are dropped; other values are stored as their toString.
     */
    override fun addHeaders(key: String, value: Any?): IHttpApiRequest = apply {
        if (value != null) headers[key] = value.toString()
    }

    /**
     * A repeated key overwrites the earlier value.
     */
    override fun addParams(key: String, value: Any?): IHttpApiRequest = apply { params[key] = value }

    override fun addParams(params: Map<String, Any?>): IHttpApiRequest = apply { this.params.putAll(params) }

    override fun setParams(params: Any?): IHttpApiRequest = apply { body = params }

    override fun useGzipRequest(useGzip: Boolean): IHttpApiRequest = apply { this.useGzip = useGzip }

    override fun setTimeout(timeout: Long): IHttpApiRequest = apply { this.timeout = timeout }

    override fun setExchangeToMainThread(exchange: Boolean): IHttpApiRequest =
        apply { exchangeToMainThread = exchange }

    override fun <T> call(callback: HttpCallbackImpl<T>): Call {
        // E.g. a request left at true with a callback built with false, as in ApiRequestHelper, is
        // delivered on the OkHttp thread.
        val toMain = exchangeToMainThread && callback.mainThread
        val url = buildUrl()
        val request = buildRequest(url)
        // newBuilder shares the pool and dispatcher of the single lazy client. The placeholder URL
        // gives a Call to return even when no Request could be built; that Call is never enqueued.
        val call = client.newBuilder()
            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
            .readTimeout(timeout, TimeUnit.MILLISECONDS)
            .writeTimeout(timeout, TimeUnit.MILLISECONDS)
            .build()
            .newCall(request ?: Request.Builder().url("http://invalid.invalid/").build())
        // The returned Call is already canceled. The message tells a blank apiPath from a URL
        // OkHttp could not parse, and the built URL goes out as httpMsg.
        if (request == null) {
            call.cancel()
            deliver(toMain) {
                callback.onFailure(CODE_LOCAL, url, if (apiPath.isNullOrBlank()) "请求地址为空" else "请求地址无效")
            }
            return call
        }
        HttpRequestHelper.log("--> ${request.method()} ${request.url()}")
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                HttpRequestHelper.log("<-- failed ${request.url()}: $e")
                // A failure after cancel is dropped, so a canceled call gets no callback.
                if (call.isCanceled) return
                deliver(toMain) { callback.onFailure(CODE_LOCAL, e.toString(), "网络请求失败，请检查网络") }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response; a read error is handled as a network failure through
                // onFailure.
                val text = try {
                    response.use { it.body()?.string() ?: "" }
                } catch (e: IOException) {
                    onFailure(call, e)
                    return
                }
                HttpRequestHelper.log("<-- ${response.code()} ${request.url()} $text")
                // Checked again after the body is read, since cancel may arrive while the body
                // downloads.
                if (call.isCanceled) return
                handleResponse(response.code(), response.message(), text, callback, toMain)
            }
        })
        return call
    }

    private fun <T> handleResponse(
        httpCode: Int,
        httpMessage: String,
        text: String,
        callback: HttpCallbackImpl<T>,
        toMain: Boolean
    ) {
        // A body that cannot be parsed, or is not a JSON object, counts as no envelope.
        val envelope: JsonObject? = try {
            JsonParser().parse(text).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            null
        }
        // code must be a primitive readable as Int: e.g. 0 or "0" pass, while "abc", an object or
        // a missing code give null.
        val code = envelope?.get("code")?.takeIf { it.isJsonPrimitive }?.let {
            try { it.asInt } catch (e: Exception) { null }
        }
        // With no readable code, a 2xx status means an unexpected body and is reported as
        // CODE_LOCAL. Otherwise the HTTP status becomes the code, e.g. 502 with message "HTTP 502"
        // plus the reason phrase.
        if (envelope == null || code == null) {
            deliver(toMain) {
                if (httpCode in 200..299) {
                    callback.onFailure(CODE_LOCAL, text, "服务器数据异常")
                } else {
                    callback.onFailure(httpCode, text, "HTTP $httpCode $httpMessage")
                }
            }
            return
        }
        // A missing or JSON-null message becomes null.
        val message = envelope.get("message")?.takeIf { !it.isJsonNull }?.asString
        deliver(toMain) {
            // Only the envelope code decides, so HTTP 500 with code 0 still succeeds. Any other
            // code, e.g. 401, fails with the raw text as httpMsg. A missing data field reaches
            // dispatchSuccess as null.
            if (code == 0 || code == 200) {
                callback.dispatchSuccess(envelope.get("data"))
            } else {
                callback.onFailure(code, text, message)
            }
        }
    }

    /**
     * The block runs inline when toMain is false or when already on the main thread, so a callback
     * can run synchronously inside call, as on the invalid-request path.
     */
    private fun deliver(toMain: Boolean, block: () -> Unit) {
        if (toMain && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(block)
        } else {
            block()
        }
    }

    private fun buildUrl(): String {
        val path = apiPath ?: ""
        val type = serverType
        if (type.isNullOrBlank()) return path
        var host: String = XHMicroServer.getInstance().getActualIp(type) ?: ""
        if (host.isNotEmpty() && !host.contains("://")) host = "http://$host"
        return when {
            path.isEmpty() -> host
            host.endsWith("/") && path.startsWith("/") -> host + path.substring(1)
            host.endsWith("/") || path.startsWith("/") -> host + path
            else -> "$host/$path"
        }
    }

    /**
     * Returns null for a blank apiPath or for a URL OkHttp cannot parse.
     */
    private fun buildRequest(url: String): Request? {
        if (apiPath.isNullOrBlank()) return null
        val httpUrl = HttpUrl.parse(url) ?: return null
        // GET never has a body. DELETE has one only when setParams set a body. POST, PUT and PATCH
        // always have one, which may be empty.
        val hasBody = requestMethod != HttpRequestMethod.GET &&
            (body != null || requestMethod != HttpRequestMethod.DELETE)
        val urlBuilder = httpUrl.newBuilder()
        // params go to the query when there is no body or when an explicit body takes their place.
        // E.g. a POST with only addParams sends them as JSON, while a DELETE without a body puts
        // them in the query.
        if (!hasBody || body != null) {
            params.forEach { (k, v) -> if (v != null) urlBuilder.addQueryParameter(k, queryValue(v)) }
        }
        val builder = Request.Builder().url(urlBuilder.build())
        headers.forEach { (k, v) -> builder.header(k, v) }
        // OkHttp asks for gzip on its own when no Accept-Encoding is set; identity turns that off.
        if (!useGzip) builder.header("Accept-Encoding", "identity")
        val requestBody = if (hasBody) {
            val json = when (val b = body) {
                // With no explicit body, params form a JSON object, or an empty body when there
                // are none; a String body is sent as is.
                null -> if (params.isEmpty()) "" else gson.toJson(params)
                is String -> b
                else -> gson.toJson(b)
            }
            RequestBody.create(JSON, json)
        } else {
            null
        }
        // OkHttp refuses POST, PUT or PATCH without a body, which is why hasBody always keeps one
        // for them.
        builder.method(requestMethod.name, requestBody)
        return builder.build()
    }

    /**
     * Collections and object arrays become comma-joined text, e.g. listOf(1, 2) gives "1,2";
     * anything else uses toString.
     */
    private fun queryValue(v: Any): String = when (v) {
        is Iterable<*> -> v.joinToString(",")
        is Array<*> -> v.joinToString(",")
        else -> v.toString()
    }

    companion object {
        /** 本地错误（网络不通、地址无效、数据异常） */
        const val CODE_LOCAL = -1
        private const val DEFAULT_TIMEOUT = 30_000L
        private val JSON = MediaType.parse("application/json; charset=utf-8")
        private val gson = Gson()
        /**
         * Built on first use and shared by every request; call derives per-request clients from
         * it.
         */
        private val client by lazy { OkHttpClient() }
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    }
}
