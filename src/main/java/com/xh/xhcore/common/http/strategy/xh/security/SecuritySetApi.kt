/*
 * Sends a list of security-set items as one JSON string in a POST to the file server's setAcl
 * endpoint. The result is passed to the caller's callback.
 */
package com.xh.xhcore.common.http.strategy.xh.security

import com.xh.xhcore.common.constant.BASE_URL_FILE_SERVER
import com.xh.xhcore.common.http.XHRequestCallBack
import com.xh.xhcore.common.http.strategy.xh.callback.BaseNetworkFailedHandlerCallback
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy
import com.xh.xhcore.common.http.strategy.xh.security.ConstSecurity.listToJsonStr

object SecuritySetApi
{

    // Built once, when the object is first used, from BASE_URL_FILE_SERVER.
    val SECURITY_SET_URL_SERVER = BASE_URL_FILE_SERVER + "/XHFileServer/file/setAcl"

    @JvmStatic
    fun <T> request(securitySetRequestBodyItems: MutableList<SecuritySetRequestBodyItem>, httpCallback: XHRequestCallBack.HttpCallBack<T>)
    {
        XHRequestProxy.createOkHttp()
                .setUrl(SECURITY_SET_URL_SERVER)
                .setMethod("POST")
                .setRequestBody(listToJsonStr(securitySetRequestBodyItems))
                .setCallback(httpCallback as BaseNetworkFailedHandlerCallback<T>)
                .request()
    }
}
