/*
 * Error codes the client raises itself, each with its message.
 */
package com.xh.photoplus.constants.error

/**
 * 客户端错误码
 */
enum class ErrorCode(val code: Int, val msg: String) {
    ERROR_CLIENT_UN_CATCH(-2, "客户端发生异常")
}
