package com.xh.acldlib.bean

/**
 * 通用http返回
 * @property traceId String 用于日志
 * @property code Int 编码
 * @property msg String 信息
 * @property description String 描述
 * @property errors Any? 具体的错误信息
 */
data class HttpMsgBean(
    val traceId: String, // 用于日志
    val code: Int,
    val msg: String,
    val description: String,
    val errors: Any?
)
