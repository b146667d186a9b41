/*
 * Describes one HTTP call as an immutable LRequest built through its nested Builder. Builder
 * setters fill fields, build() copies them into read-only properties, and newBuilder() starts a
 * new Builder from an existing request. The verb methods set method and body together. Flags such
 * as toast and saveError are only carried along for other code to read, and log() prints the
 * request only when needLog is set.
 */
package com.xh.photoplus.common.http

import android.text.TextUtils
import com.xh.photoplus.log.PPLog
import com.zaze.utils.HttpUtil

class LRequest private constructor(builder: Builder) {
    val url = builder.url
    val method = builder.method
    /**
     * header and extMap are the builder's own objects, not copies, so calls on that builder after
     * build() also change this request.
     */
    val header = builder.header
    val body = builder.body
    val extMap = builder.extMap
    val gzip = builder.gzip
    val timeout = builder.timeout
    val needHeader = builder.needHeader
    val needVerifyResponseSign = builder.needVerifyResponseSign
    val description = builder.description
    val needLog = builder.needLog
    val saveError = builder.saveError
    val toast = builder.toast

    fun newBuilder(): Builder {
        return Builder(this)
    }

    fun log() {
        if (needLog) {
            // Falls back to "Request" when no description was set; with no body the postData line
            // prints null.
            PPLog.i("[PP]::Http", "${description ?: "Request"}>> $url(${method})",)
            header.log()
            PPLog.d("[PP]::Http", "------ postData : ${body?.getContent()}")
        }
    }

    class Builder {
        internal var url = ""
        internal var method = "GET"
        internal val header = LRequestHeader()

        internal var body: LRequestBody? = null

        internal val extMap: HashMap<String, Any> = HashMap()

        internal var gzip: Boolean = false

        internal var timeout: Long = -1L

        internal var needHeader: Boolean = false

        internal var needVerifyResponseSign: Boolean = false

        internal var description: String? = null

        internal var needLog: Boolean = false

        internal var saveError: Boolean = true

        internal var toast: Boolean = false

        constructor()
        /**
         * Copies only url, method, headers, body, extMap, toast and saveError, and the body object
         * is shared rather than copied. gzip, timeout, needHeader, needVerifyResponseSign,
         * description and needLog go back to their defaults.
         */
        constructor(request: LRequest) {
            url = request.url
            method = request.method
            header.headers(request.header.headers)
            body = request.body
            extMap.putAll(request.extMap)

            toast = request.toast
            saveError = request.saveError
        }

        fun timeout(timeout: Long): Builder {
            this.timeout = timeout
            return this
        }

        fun saveError(needSave: Boolean): Builder {
            this.saveError = needSave
            return this
        }

        fun needLog(needLog: Boolean): Builder {
            this.needLog = needLog
            return this
        }

        fun needGzip(gzip: Boolean): Builder {
            this.gzip = gzip
            return this
        }

        fun url(url: String): Builder {
            return url(url, null)
        }

        /**
         * An empty url is ignored and the previous value kept; otherwise the url and map pass
         * through HttpUtil.buildGetRequest, and its result replaces the stored url.
         */
        fun url(url: String, map: Map<String, String>? = null): Builder {
            if (!TextUtils.isEmpty(url)) {
                this.url = HttpUtil.buildGetRequest(url, map)
            }
            return this
        }

        fun header(name: String, value: String): Builder {
            // Any exception from LRequestHeader is printed and swallowed so the chain of builder
            // calls goes on.
            try {
                header.header(name, value)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return this
        }

        fun headers(headerMap: Map<String, Any>): Builder {
            header.headers(headerMap)
            return this
        }

        fun toast(enable: Boolean): Builder {
            this.toast = enable
            return this
        }

        fun description(description: String): Builder {
            this.description = description
            return this
        }

        /**
         * Only switches the method; a body set earlier by post, put or patch stays attached.
         */
        fun get(): Builder {
            method = "GET"
            return this
        }

        fun needHeader(): Builder {
            this.needHeader = true
            return this
        }

        fun needVerifyResponseSign(): Builder {
            this.needVerifyResponseSign = true
            return this
        }

        fun patch(body: LRequestBody): Builder {
            method = "PATCH"
            this.body = body
            return this
        }

        fun post(body: LRequestBody): Builder {
            method = "POST"
            this.body = body
            return this
        }

        fun put(body: LRequestBody): Builder {
            method = "PUT"
            this.body = body
            return this
        }

        fun delete(): Builder {
            return delete(null)
        }

        /**
         * Body may be null; delete() passes null explicitly to reach this overload.
         */
        fun delete(body: LRequestBody? = null): Builder {
            method = "DELETE"
            this.body = body
            return this
        }

        /**
         * May be called more than once; every request built shares this builder's header and
         * extMap objects.
         */
        fun build(): LRequest {
            return LRequest(this)
        }

    }

}
