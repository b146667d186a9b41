/*
 * Base class for HTTP request models. It builds requests that already carry the app version
 * header, gzip, a fixed server type, the method and the path. It can also run a Flow-producing
 * block with the current user id, so that a failure to get the id surfaces as a failing Flow.
 */
package com.pribelio.component.base

import com.xh.xhcore.common.util.XHAppUtil
import com.pribelio.component.base.user.UserFactory
import com.pribelio.http.BaseHttpRequest
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.callback.IHttpApiRequest
import com.pribelio.http.impl.HttpApiRequestImpl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 请求底层，可以增加 Base URL baseUrl 获取相应的 header 等数据
 */
open class LibBaseRequestModel : BaseHttpRequest() {

    override fun getApiRequest(): IHttpApiRequest {
        return HttpApiRequestImpl()
    }

    /**
     * 获取部分默认数据
     */
    open fun getRequest(requestMethod: HttpRequestMethod, url: String): IHttpApiRequest {
        // getApiRequest() creates a new request on each call, so headers set here never carry over
        // from one request to the next.
        return getApiRequest().addHeaders("VersionCode", XHAppUtil.getVersionCode())
            .useGzipRequest(true)
            .setServerType("SA103001").setRequestMethod(requestMethod)
            .apply { setApiPath(url) }
    }

    /**
     * Any exception thrown here is caught by checkUserId, not passed to its caller.
     */
    open fun getUserIdWithError(): Long {
        return UserFactory.getInstance().getUserService().getUserId()
    }

    /**
     * 进行鉴权
     */
    fun <T> checkUserId(block: (id: Long) -> Flow<T>): Flow<T> =
        runCatching { block(getUserIdWithError()) }.getOrElse { throwable ->
            flow { throw throwable }
        }
}
