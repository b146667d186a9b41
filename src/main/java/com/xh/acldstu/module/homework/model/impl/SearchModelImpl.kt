/*
 * Sends the search request for works and questions and hands the parsed result to the caller's
 * callback. The search page state picks the type parameter, and the student id comes from the
 * application. Each request asks for PAGE_SIZE results. A success body is parsed by Gson into
 * SearchResultBean; a failure passes the code and messages on with the fixed text 搜索失败.
 */
package com.xh.acldstu.module.homework.model.impl

import com.google.gson.Gson
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.common.constants.Constants
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.homework.bean.SearchResultBean
import com.xh.acldstu.module.homework.model.ISearchModel
import com.xh.acldstu.module.homework.ui.impl.Status

/**
 * 搜索作业和题目
 */
open class SearchModelImpl : ISearchModel {

    /**
     * STATE_WORK 只搜作业, STATE_QUESTION 只搜题目, 其余两者都搜.
     * 作业按 time (上一页最后一份作业的 createTime) 翻页, 题目按 pageIndex 翻页.
     */
    override fun searchWorkLecture(
        time: Long,
        pageIndex: Int,
        state: Status,
        content: String?,
        subjectId: Int,
        callback: RequestCallback<SearchResultBean?>
    ) {
        // Maps the page state to the request type: STATE_WORK gives 1 and STATE_QUESTION gives 2.
        // STATE_MIX, STATE_NORMAL and STATE_EMPTY all give 0.
        val type = when (state) {
            Status.STATE_WORK -> 1
            Status.STATE_QUESTION -> 2
            else -> 0
        }
        HTTPRequest.of(Constants.RequestUrl.SEARCH_WORK_LECTURE, HTTPRequest.RequestMethod.GET)
            .putParams("studentId", XhStuApplication.getXhApplication().userId_2)
            .putParams("keyWord", content)
            .putParams("type", type)
            .putParams("subject", subjectId)
            .putParams("time", time)
            .putParams("pageIndex", pageIndex)
            .putParams("limit", PAGE_SIZE)
            .sendRequest(object : HTTPRequest.ICallback {
                override fun onSuccess(str: String) {
                    // Gson returns null for an empty body, and that null is passed on as a success
                    // result.
                    callback.callbackSuccess(Gson().fromJson(str, SearchResultBean::class.java))
                }

                override fun onFailed(code: Int, msg: String, httpMsg: String) {
                    callback.callbackFail(code, msg, httpMsg, "搜索失败")
                }
            })
    }

    companion object {
        /**
         * Sent as limit on every search request.
         */
        private const val PAGE_SIZE = 10
    }
}
