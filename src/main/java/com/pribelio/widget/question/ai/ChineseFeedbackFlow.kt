/*
 * Turns an id into a cold Flow that POSTs the constructor's request object to the v2 feedback path
 * for that id and emits the single String reply.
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

internal class ChineseFeedbackFlow(private val params: AiScoreHandleHelper.ChineseFeedbackRequest) :
    (Long) -> Flow<String> {
    override fun invoke(id: Long): Flow<String> {
        val request: IHttpApiRequest = AiScoreHandleHelper.Net
            .getRequest(HttpRequestMethod.POST, "/api/v2/pub/ai/$id/feedback")
            .setParams(params)
        val type: Type = object : TypeToken<String>() {}.type
        // Nothing is sent until the Flow is collected, and each collection sends the request
        // again; failures go to catchXhNetTip with this message.
        return flow<String> { emit(ApiRequestHelper.sendAsSuspend(request, type)) }
            .catchXhNetTip("获取数据失败")
    }
}
