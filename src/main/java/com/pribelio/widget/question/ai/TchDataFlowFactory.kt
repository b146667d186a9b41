/*
 * Turns an id into a cold Flow that fetches the v1 teacher AI result, parses it with Gson and runs
 * handle() on it; it matches the v2 factory except for the endpoint and response type.
 */
package com.pribelio.widget.question.ai

import com.google.gson.reflect.TypeToken
import com.pribelio.http.ApiRequestHelper
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.extension.catchXhNetTip
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

internal class TchDataFlowFactory(
    private val params: Map<String, Any>
) : (Long) -> Flow<AiScoreHandleHelper.AiQuestionResponseTch> {

    override fun invoke(id: Long): Flow<AiScoreHandleHelper.AiQuestionResponseTch> {
        val request = AiScoreHandleHelper.Net.getRequest(
            HttpRequestMethod.GET,
            "/api/v1/pub/ai/teacher/${id}/result"
        ).addParams(params)
        return flow<AiScoreHandleHelper.AiQuestionResponseTch> {
            emit(
                ApiRequestHelper.sendAsSuspend(
                    request,
                    object : TypeToken<AiScoreHandleHelper.AiQuestionResponseTch>() {}.type
                )
            )
        }.catchXhNetTip("获取数据失败").onEach {
            // Runs as each parsed response passes through, so a collector only receives it after
            // handle() has returned.
            it.handle()
        }
    }
}
