/*
 * Declares the error-book list model: loading new and older questions, search, subject labels,
 * deletion and a total count. Only queryAllCount returns its result directly; every other method
 * replies through a nullable callback.
 */
package com.xh.acldstu.module.errorbook.model

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.errorbook.bean.ErrorBookDataBean
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion

interface IErrorQuestionListModel {

    fun queryAllCount(subject: Int?): Long
    /**
     * load more history data
     */
    fun loadMoreData(minCreateTime: Long, subject: Int?, callback: RequestCallback<List<ErrorBookQuestion>?>?)

    /**
     * load new data
     */
    fun loadNewData(subject: Int?, callback: RequestCallback<List<ErrorBookQuestion>?>?)

    fun getSubjectLabels(subject: Int?, callback: RequestCallback<String?>?)

    /**
     * Overloaded by the getListData below, which takes an isLoadToView flag instead of
     * minCreateTime.
     */
    fun getListData(subject: Int?, minCreateTime: Long, callback: RequestCallback<ErrorBookDataBean?>?)

    fun deleteQuestion(questionIds: List<String>, callback: RequestCallback<String?>?)

    /**
     * Only here is subject non-null.
     */
    fun getSearchData(subject: Int, keyword: String?, page: Int, size: Int, curOrder: Int, callback: RequestCallback<ErrorBookDataBean?>?)

    fun loadMoreSearchData(subject: Int?, order: Int, callback: RequestCallback<List<ErrorBookQuestion>?>?)

    fun loadNewSearchData(subject: Int?, callback: RequestCallback<List<ErrorBookQuestion>?>?)

    fun getListData(subject: Int?, isLoadToView: Boolean, callabck: RequestCallback<ErrorBookDataBean?>?)
}
