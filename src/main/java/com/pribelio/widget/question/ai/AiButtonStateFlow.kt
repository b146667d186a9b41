/*
 * Builds a cold Flow that fetches one nullable Boolean from the AI power endpoint for a given work
 * detail id. The student work id fixed at construction goes along as a parameter.
 */
package com.pribelio.widget.question.ai

import com.google.gson.reflect.TypeToken
import com.pribelio.http.ApiRequestHelper
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.extension.catchXhNetTip
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class AiButtonStateFlow(private val studentWorkId: String) : (Long) -> Flow<Boolean?> {
    override fun invoke(workDetailId: Long): Flow<Boolean?> {
        val request = AiScoreHandleHelper
            .Net
            .getRequest(
                HttpRequestMethod.GET,
                "/api/v1/pub/ai/student/$workDetailId/ai/power"
            )
            .addParams("studentWorkId", studentWorkId)

        // The anonymous TypeToken subclass keeps the nullable Boolean type at runtime so
        // sendAsSuspend can parse into it.
        val type = object : TypeToken<Boolean?>() {}.type
        return flow<Boolean?> { emit(ApiRequestHelper.sendAsSuspend(request, type)) }
            .catchXhNetTip("获取数据失败")
    }
}
