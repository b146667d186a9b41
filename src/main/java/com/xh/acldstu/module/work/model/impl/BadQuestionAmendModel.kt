/*
 * Fetches corrected versions of questions and records how each old question maps to its new one.
 * getUpdatedQuestions POSTs the question ids and work id. parseQuestionAmend reads the same list
 * from a JSON string. Both pass the list through makeQuestionAmend, so a network result and a
 * stored string leave identical rows in the database. The list itself goes back to the caller
 * unchanged.
 */
package com.xh.acldstu.module.work.model.impl

import com.google.gson.reflect.TypeToken
import com.xh.acldlib.bean.GetUpdatedQuestionBean
import com.xh.acldlib.bean.UpdatedQuestionBean
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.acldstu.bean.OldNewQuestionRealationBean
import com.xh.acldstu.module.work.model.IBadQuestionAmendModel
import com.xh.acldstu.utils.DBUtils
import com.pribelio.component.base.LibBaseRequestModel
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.impl.HttpCallbackImpl

class BadQuestionAmendModel : LibBaseRequestModel(), IBadQuestionAmendModel {

    override fun getUpdatedQuestions(workId: String?, questionIds: List<String>, callback: RequestCallback<List<UpdatedQuestionBean>?>) {
        val path = String.format("/api/v4/pub/s/%s/topic/correct", getUserIdWithError())
        getRequest(HttpRequestMethod.POST, path)
            .setParams(GetUpdatedQuestionBean(questionIds, workId))
            .call(object : HttpCallbackImpl<List<UpdatedQuestionBean>>() {

                override fun onSuccess(t: List<UpdatedQuestionBean>?) {
                    // The mapping is saved before the caller hears of success.
                    val newBeans = makeQuestionAmend(workId, questionIds, t)
                    callback.callbackSuccess(newBeans)
                }

                override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
                    callback.callbackFail(code, msg, httpMsg, "请求更新题目接口失败")
                }
            })
    }

    override fun parseQuestionAmend(workId: String?, questionIds: List<String>, strJson: String?): List<UpdatedQuestionBean>? {
        val beans = GlJsonUtil.getJsonToModel(strJson, object : TypeToken<List<UpdatedQuestionBean>>() {})
        return makeQuestionAmend(workId, questionIds, beans)
    }

    /**
     * Saves even when beans is null, in which case null is passed as the rows along with the given
     * workId and questionIds.
     */
    private fun makeQuestionAmend(workId: String?, questionIds: List<String>, beans: List<UpdatedQuestionBean>?): List<UpdatedQuestionBean>? {
        val oldBeans = beans?.map {
            OldNewQuestionRealationBean().apply {
                oldQuestionId = it.questionId
                newQuestionId = it.newQuestionId
                latestOldQuestionId = it.latestOldQuestionId
                // A row without its own work id takes the argument: a bean workId of "" with
                // argument "w1" is stored as "w1".
                this.workId = if (it.workId.isNullOrEmpty()) workId else it.workId
                showDialog = 1
            }
        }
        DBUtils.saveOldNewQuestionBeans(workId, questionIds, oldBeans)
        return beans
    }

}
