/*
 * Holds an error's code and texts; print shows msg, or description when msg is null, with the
 * code, as in x(5).
 */
package com.xh.photoplus.constants.error

/**
 * 服务端返回的错误体
 */
class RestfulError {
    var code: Int = 0
    var msg: String? = null
    var description: String? = null

    /** 用于提示和日志：消息（错误码） */
    fun print(): String = "${msg ?: description ?: ""}($code)"
}
