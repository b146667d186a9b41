/*
 * Works like the plain OCR request but calls the kk variant of the endpoint. The flow is lazy, so
 * each collection sends the request again. It waits up to 1000 × 120 ms = 120 s and emits the
 * response as a string, with errors handled by catchXhNetTip.
 */
package com.xh.acldstu.module.work.v4.helper

import com.google.gson.reflect.TypeToken
import com.pribelio.http.ApiRequestHelper
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.extension.catchXhNetTip
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class ReqOcrKkFlowFunction(private val params: MutableMap<String, Any?>) : (Long) -> Flow<String> {
    override fun invoke(id: Long): Flow<String> {
        val req = DoWorkOCRProofQuestionHelper.Net.getRequest(HttpRequestMethod.GET, "/api/v1/pub/ai/student/${id}/ai/ocr/kk")
            .setTimeout(1000 * 120)
            .addParams(params)
        val type = object : TypeToken<String>() {}.type
        return flow { emit(ApiRequestHelper.sendAsSuspend<String>(req, type)) }.catchXhNetTip("OCR识别失败")
    }
}
