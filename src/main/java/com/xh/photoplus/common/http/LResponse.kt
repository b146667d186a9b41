/*
 * Holds the outcome of one LRequest, filled either by onSuccess with a status code and body or by
 * a setError overload that also records a RestfulError. isSuccessful accepts codes 200 to 299, so
 * a fresh response with code 0 counts as an error.
 */
package com.xh.photoplus.common.http

import com.xh.photoplus.constants.error.ErrorCode
import com.xh.photoplus.constants.error.RestfulError
import com.xh.photoplus.log.PPLog
import okhttp3.Headers
import java.util.Locale

class LResponse(val request: LRequest) {

    @Volatile
    var code: Int = 0
            private set
    var responseBody: String = ""
            private set
    var header: Headers? = null

    // 仅仅在响应code非200-300才存在
    var restfulError: RestfulError? = null
        private set

    fun setError(errorEnum: ErrorCode): LResponse {
        return setError(errorEnum.code, errorEnum.msg)
    }

    /**
     * A ResponseException returns the response it carries and leaves this one untouched; any other
     * throwable becomes ERROR_CLIENT_UN_CATCH on this response.
     */
    fun setError(exception: Throwable): LResponse {
        return if (exception is ResponseException) {
            exception.response
        } else {
            setError(
                ErrorCode.ERROR_CLIENT_UN_CATCH.code,
                "客户端发生异常: ${exception.message}"
            )
        }
    }

    fun setError(errorCode: Int, errorMessage: String?, restfulError: RestfulError? = null): LResponse {
        this.restfulError = restfulError ?: RestfulError().apply {
            code = errorCode
            msg = errorMessage
            description = errorMessage
        }
        this.code = errorCode
        // code always comes from errorCode, even when the given restfulError has its own; the body
        // prefers that error's msg, then errorMessage, then empty.
        this.responseBody = restfulError?.msg ?: errorMessage ?: ""
        return this
    }

    fun onSuccess(
        code: Int,
        responseBody: String?,
    ): LResponse {
        // A restfulError set by an earlier setError is not cleared here.
        this.code = code
        this.responseBody = responseBody ?: ""
        return this
    }

    val isSuccessful: Boolean
        get() = code in 200..299

    val isError: Boolean
        get() = !isSuccessful

    val isSessionFailed: Boolean
        get() = TYPE_SESSION_FAILED == code

    fun log() {
        if (isSuccessful) {
            PPLog.d("[PP]::Http", "Response Success>> ${request.url} >> $responseBody")
        } else {
            PPLog.w(
                "[PP]::Http",
                "Response Error>> ${request.url}  ${restfulError?.description} ${restfulError?.msg}(${restfulError?.code})"
            )
        }
    }

    fun printError(): String {
        // With no restfulError, a body "timeout" and code 0 give "timeout(0)".
        return restfulError?.print() ?: String.format(Locale.getDefault(), "%s(%d)", responseBody, code)
    }

    companion object {
        const val TYPE_SESSION_FAILED = 107_000_401

        /**
         * One instance shared by all callers, so setError or onSuccess on it changes it
         * everywhere.
         */
        val EMPTY_RESPONSE: LResponse = LResponse(LRequest.Builder().build())

        // 错误Message
        fun buildErrorMessage(tag: String, message: String?, code: Int): String {
            // Tag "Upload", message "fail" and code 500 give "Upload:fail", then "(500)" on a new
            // line.
            return "$tag:$message\n($code)"
        }
    }

}
