package com.xh.acldlib.http.base

/**
 * @className: BaseHttpBean
 * @description: "{"code": 0,"data": [],"message": "ok"}"
 *
 */
data class BaseHttpBean<T>(
    val success: Boolean,
    val code: Int,
    val message: String,
    val data: T
)
