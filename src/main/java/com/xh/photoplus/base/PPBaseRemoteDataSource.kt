/*
 * Base class for remote data sources that sends each LRequest through RequestHelper in one of
 * three styles: an Rx Observable, a blocking call, or a Flow. The Flow style wraps the blocking
 * call and runs it on PPThreadPlugins.requestDispatcher. The companion url() looks up the
 * component address from XHMicroServer and throws if none is available.
 */
package com.xh.photoplus.base

import com.xh.photoplus.common.http.LRequest
import com.xh.photoplus.common.http.LResponse
import com.xh.photoplus.common.http.RequestHelper
import com.xh.photoplus.common.thread.PPThreadPlugins
import com.xh.xhcore.common.http.XHMicroServer
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * 拍照增强组件网络请求基类
 */
open class PPBaseRemoteDataSource {
    /**
     * 网络请求基类方法
     */
    protected fun requestWithRestfulByRx(request: LRequest): Observable<LResponse> {
        return RequestHelper.requestWithRestfulByRx(request)
    }

    /**
     * 网络请求基类方法
     */
    protected fun requestWithRestfulSync(request: LRequest): LResponse {
        return RequestHelper.requestWithRestfulSync(request)
    }

    /**
     * 网络请求基类方法
     */
    protected fun requestByFlow(request: LRequest): Flow<LResponse> {
        // Emits exactly one response; the map ignores its element and reuses the captured request,
        // and the blocking call runs only when the flow is collected.
        return flowOf(request)
            .map { requestWithRestfulSync(request) }
            .flowOn(PPThreadPlugins.requestDispatcher)
    }

    companion object {
        /**
         * 组件Url
         */
        fun url(): String {
            val url = XHMicroServer.getInstance().getActualIp("CB010014")
            // A null or empty address throws instead of returning, so the micro-service must be
            // available before url() is called.
            if (url.isNullOrEmpty()) {
                throw IllegalArgumentException("拍照增强组件url不能为空！请首先调用该组件的微服务！")
            }
            return url
        }

    }
}
