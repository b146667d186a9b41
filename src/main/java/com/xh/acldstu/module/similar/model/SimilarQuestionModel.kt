/*
 * Builds the request for a recommended similar question and exposes it as a Kotlin Flow. The user
 * id goes in both the path and the query, and count is fixed at 1. The Flow is cold, so the GET is
 * sent each time the Flow is collected, not when this method returns.
 */
package com.xh.acldstu.module.similar.model

import com.google.gson.reflect.TypeToken
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.similar.bean.SimilarRecommendResponse
import com.pribelio.component.base.LibBaseRequestModel
import com.pribelio.http.ApiRequestHelper
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.callback.IHttpApiRequest
import com.pribelio.http.extension.catchXhNetTip
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// 相似题模型
class SimilarQuestionModel : LibBaseRequestModel() {

    fun getSimilarQuestionRecommend(questionId: String?, recommendQuestionId: String?, right: Int): Flow<SimilarRecommendResponse> {
        val userId = XhStuApplication.getXHUserId()
        val url = String.format("/api/v1/question/users/%s/recommend", userId)
        val request: IHttpApiRequest = getRequest(HttpRequestMethod.GET, url)
            .addParams("count", 1)
            .addParams("userId", userId)
            .addParams("questionId", questionId)
            .addParams("recommendQuestion", recommendQuestionId)
            .addParams("right", right)

        // 按响应类型解析并发射请求结果
        val type: Type = object : TypeToken<SimilarRecommendResponse>() {}.type
        // The TypeToken keeps the full response type for parsing, and the flow is wrapped with
        // catchXhNetTip using the given failure text.
        val flow = flow<SimilarRecommendResponse> {
            emit(ApiRequestHelper.sendAsSuspend(request, type))
        }.catchXhNetTip("获取相似题失败")
        return flow
    }
}
