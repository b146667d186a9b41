/*
 * Turns an id into a cold Flow that fetches the v1 student AI result list, with the constructor
 * params added to the request; unlike the teacher factories it emits the parsed list unchanged.
 */
package com.pribelio.widget.question.ai

import com.google.gson.reflect.TypeToken
import com.pribelio.http.ApiRequestHelper
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.extension.catchXhNetTip
import com.pribelio.widget.question.bean.AiJsonBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class StuDataFlowFactory(
    private val params: Map<String, Any>
) : (Long) -> Flow<List<AiJsonBean>> {

    override fun invoke(id: Long): Flow<List<AiJsonBean>> {
        val request = AiScoreHandleHelper.Net.getRequest(
            HttpRequestMethod.GET,
            "/api/v1/pub/ai/student/${id}/result"
        ).addParams(params)
        return flow<List<AiJsonBean>> {
            // Gson needs the anonymous TypeToken to keep the List element type through erasure.
            emit(
                ApiRequestHelper.sendAsSuspend(
                    request,
                    object : TypeToken<List<AiJsonBean>>() {}.type
                )
            )
        }.catchXhNetTip("获取数据失败")
    }
}
