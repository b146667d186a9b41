/*
 * Base for request models; each subclass builds the IHttpApiRequest for its call.
 */
package com.pribelio.http

import com.pribelio.http.callback.IHttpApiRequest

/**
 * 请求模型基类：子类给出具体的请求实现
 */
abstract class BaseHttpRequest {

    abstract fun getApiRequest(): IHttpApiRequest
}
