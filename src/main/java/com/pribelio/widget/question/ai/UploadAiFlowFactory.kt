/*
 * Given a work id, this function object builds a POST to that work's AI path, carrying the params
 * fixed at construction, and returns the response as a Flow of String.
 */
package com.pribelio.widget.question.ai

import com.pribelio.http.ApiRequestHelper
import com.pribelio.http.HttpRequestMethod
import kotlinx.coroutines.flow.Flow

internal class UploadAiFlowFactory(
    private val params: AiScoreHandleHelper.HandInAiRequest
) : (Long) -> Flow<String> {

    override fun invoke(workId: Long): Flow<String> {
        val request = AiScoreHandleHelper.Net.getRequest(
            HttpRequestMethod.POST,
            "/api/v2/s/studentWorks/$workId/ai"
        ).setParams(params)
        // The string argument is the tip text for a failed request.
        return ApiRequestHelper.sendAsFlowWithTip<String>(request, "AI批改失败")
    }
}
