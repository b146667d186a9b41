/*
 * Builds a cold Flow that fetches one nullable Boolean from the AI endpoint for a given work
 * detail id. The student work id fixed at construction goes along as a parameter.
 */
package com.pribelio.widget.question.ai

import com.google.gson.reflect.TypeToken
import com.pribelio.http.ApiRequestHelper
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.extension.catchXhNetTip
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class AiStateFlow(private val studentWorkId: String) : (Long) -> Flow<Boolean?> {
    override fun invoke(workDetailId: Long): Flow<Boolean?> {
        val request = AiScoreHandleHelper
            .Net
            .getRequest(
                HttpRequestMethod.GET,
                "/api/v1/pub/ai/student/$workDetailId/ai"
            )
            .addParams("studentWorkId", studentWorkId)

        val type = object : TypeToken<Boolean?>() {}.type
        // The request is built eagerly, but nothing is sent until the Flow is collected, and each
        // collection sends it again.
        return flow<Boolean?> { emit(ApiRequestHelper.sendAsSuspend(request, type)) }
            .catchXhNetTip("获取数据失败")
    }
}
