/*
 * Turns a work detail id into a cold Flow holding the parsed v2 AI result list. The list and each
 * of its entries may be null, and every entry of the constructor map is added to the request.
 */
package com.pribelio.widget.question.ai

import com.google.gson.reflect.TypeToken
import com.pribelio.http.ApiRequestHelper
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.extension.catchXhNetTip
import com.pribelio.widget.question.bean.AiChineseJsonBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class ChineseDataByStuFlow(private val params: Map<String, Any>) : (Long) -> Flow<List<AiChineseJsonBean?>?> {
    override fun invoke(workDetailId: Long): Flow<List<AiChineseJsonBean?>?> {
        val request = AiScoreHandleHelper
            .Net
            .getRequest(
                HttpRequestMethod.GET,
                "/api/v2/pub/ai/student/$workDetailId/result"
            )
            .addParams(params)

        // The anonymous TypeToken subclass keeps both levels of nullability in the runtime type,
        // so the body parses as a list of AiChineseJsonBean.
        val type = object : TypeToken<List<AiChineseJsonBean?>?>() {}.type
        // Sending waits until collection, and each collector sends its own request.
        return flow { emit(ApiRequestHelper.sendAsSuspend<List<AiChineseJsonBean?>?>(request, type)) }
            .catchXhNetTip("获取数据失败")
    }
}
