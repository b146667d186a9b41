/*
 * Builds a cold Flow that POSTs the constructor's RetryAiReq to the batch-students AI endpoint and
 * emits the String reply, with failures routed through catchXhNetTip.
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

internal class RetryAiFlow(private val params: AiScoreHandleHelper.RetryAiReq) :
    (Long) -> Flow<String> {
    // The id is not part of the path; the request body carries everything needed.
    override fun invoke(id: Long): Flow<String> {
        val request: IHttpApiRequest = AiScoreHandleHelper.Net
            .getRequest(
                HttpRequestMethod.POST,
                "/api/v1/inner-api/work/ai/batch/students"
            )
            .setParams(params)
        // The TypeToken captures String as the response type handed to sendAsSuspend.
        val type: Type = object : TypeToken<String>() {}.type
        // Each collection of this Flow sends the request anew, so collecting it twice triggers two
        // POSTs.
        return flow<String> { emit(ApiRequestHelper.sendAsSuspend(request, type)) }
            .catchXhNetTip("AI批改失败")
    }
}
