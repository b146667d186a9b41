/*
 * Exception wrapping a failed LResponse; its message comes from printError().
 */
package com.xh.photoplus.common.http

open class ResponseException(val response: LResponse): Exception() {
    override val message: String?
        get() {
            return response.printError()
        }
}
