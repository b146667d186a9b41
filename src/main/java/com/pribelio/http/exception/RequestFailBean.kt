package com.pribelio.http.exception

/**
 * 请求失败信息
 * @param code 业务码或 HTTP 状态码
 * @param msg 服务端返回的 message
 * @param httpMsg 原始返回内容或网络层的错误描述
 */
class RequestFailBean(
    val code: Int,
    val msg: String?,
    val httpMsg: String?,
) {
    /** 面向用户的提示 */
    var tip: String? = null

    /** 错误码、tip、httpMsg、msg */
    val failedContent: Array<String>
        get() = arrayOf(code.toString(), tip ?: "", httpMsg ?: "", msg ?: "")
}
