/*
 * HTTP verbs; the name of each is sent as the request method string.
 */
package com.pribelio.http

/**
 * HTTP 请求方式
 */
enum class HttpRequestMethod {
    GET, POST, PUT, DELETE, PATCH
}
