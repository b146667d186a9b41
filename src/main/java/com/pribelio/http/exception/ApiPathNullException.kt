package com.pribelio.http.exception

/**
 * 请求地址为空
 */
class ApiPathNullException(message: String?) : Exception(message)
