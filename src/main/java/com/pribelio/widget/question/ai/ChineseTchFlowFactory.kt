/*
 * Turns an id into a cold Flow that fetches the v2 teacher AI result, parses it with Gson and runs
 * handle() on it before collectors receive it; constructor params are added to every request.
 */
package com.pribelio.widget.question.ai

import com.google.gson.reflect.TypeToken
import com.pribelio.http.ApiRequestHelper
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.extension.catchXhNetTip
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

internal class ChineseTchFlowFactory(
    private val params: Map<String, Any>
) : (Long) -> Flow<AiScoreHandleHelper.AiChineseQuestionResponseTch> {

    override fun invoke(id: Long): Flow<AiScoreHandleHelper.AiChineseQuestionResponseTch> {
        // Built once per invoke call, so each collection of the returned flow resends this same
        // request.
        val request = AiScoreHandleHelper.Net.getRequest(
            HttpRequestMethod.GET,
            "/api/v2/pub/ai/teacher/${id}/result"
        ).addParams(params)
        return flow<AiScoreHandleHelper.AiChineseQuestionResponseTch> {
            emit(
                ApiRequestHelper.sendAsSuspend(
                    request,
                    object : TypeToken<AiScoreHandleHelper.AiChineseQuestionResponseTch>() {}.type
                )
            )
        }.catchXhNetTip("获取数据失败").onEach {
            it.handle()
        }
    }
}
