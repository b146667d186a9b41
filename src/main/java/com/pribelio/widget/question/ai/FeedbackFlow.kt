/*
 * Same shape as the v2 variant, but it targets the v1 feedback path and adds a map of parameters
 * through addParams instead of setting a typed request object.
 */
package com.pribelio.widget.question.ai

import com.google.gson.reflect.TypeToken
import com.pribelio.http.ApiRequestHelper
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.callback.IHttpApiRequest
import com.pribelio.http.extension.catchXhNetTip
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class FeedbackFlow(private val params: Map<String, @JvmSuppressWildcards Any>) :
    (Long) -> Flow<String> {
    override fun invoke(id: Long): Flow<String> {
        val request: IHttpApiRequest = AiScoreHandleHelper.Net
            .getRequest(HttpRequestMethod.POST, "/api/v1/pub/ai/$id/feedback")
            .addParams(params)
        val type: Type = object : TypeToken<String>() {}.type
        return flow<String> { emit(ApiRequestHelper.sendAsSuspend(request, type)) }
            .catchXhNetTip("获取数据失败")
    }
}
