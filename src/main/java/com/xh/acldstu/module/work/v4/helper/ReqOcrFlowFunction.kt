/*
 * Builds a GET request for a student's AI OCR endpoint, using the id and the given params, with a
 * 120-second timeout. The request is wrapped in a cold flow that emits the raw response string. It
 * is sent only when the flow is collected, and failures go to catchXhNetTip with an "OCR
 * recognition failed" message.
 */
package com.xh.acldstu.module.work.v4.helper

import com.google.gson.reflect.TypeToken
import com.pribelio.http.ApiRequestHelper
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.extension.catchXhNetTip
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class ReqOcrFlowFunction(private val params: MutableMap<String, Any?>) : (Long) -> Flow<String> {
    override fun invoke(id: Long): Flow<String> {
        val req = DoWorkOCRProofQuestionHelper.Net.getRequest(HttpRequestMethod.GET, "/api/v1/pub/ai/student/${id}/ai/ocr")
            .setTimeout(1000 * 120)
            .addParams(params)
        val type = object : TypeToken<String>() {}.type
        return flow { emit(ApiRequestHelper.sendAsSuspend<String>(req, type)) }.catchXhNetTip("OCR识别失败")
    }
}
