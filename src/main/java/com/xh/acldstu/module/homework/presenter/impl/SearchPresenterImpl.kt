/*
 * Runs a search of works and questions for one subject and turns the results into typed rows for
 * an ISearchView. searchWorkLecture starts a new search: it stores the Status and query text,
 * resets paging and builds the first list, whose layout depends on the Status. onLoadMore reuses
 * the stored state to fetch later pages. Work results page by the createTime of the last work, and
 * question results page by a counter. query and delete share studentWorkId, so delete only acts
 * after query has stored an id.
 */
package com.xh.acldstu.module.homework.presenter.impl

import android.content.Intent

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.base.SubjectEnum
import com.xh.acldstu.common.db.DBUtil
import com.xh.acldstu.module.homework.adapter.Load
import com.xh.acldstu.module.homework.bean.SearchMultiTypeBean
import com.xh.acldstu.module.homework.bean.SearchResultBean
import com.xh.acldstu.module.homework.model.impl.SearchModelImpl
import com.xh.acldstu.module.homework.presenter.ISearchPresenter
import com.xh.acldstu.module.homework.ui.ISearchView
import com.xh.acldstu.module.homework.ui.impl.Status
import com.xh.acldstu.module.work.presenter.impl.BaseWorkListPresenter
import com.xh.acldstu.utils.DBUtils

class SearchPresenterImpl(intent: Intent) : BaseWorkListPresenter<ISearchView>(), ISearchPresenter {

    private val model = SearchModelImpl()
    /**
     * Page counter for question searches, sent with each onLoadMore request.
     */
    private var pageIndex = 0
    /**
     * Cursor for work searches: the createTime of the last work received so far.
     */
    private var time: Long = 0
    private var currentState = Status.STATE_MIX
    private var currentSearchContent: String? = null
    override val subjectId: Int//课程
    private var studentWorkId : String? = null
    init {
        // Falls back to the ordinal of SubjectEnum.DEFAULT when the intent has no subjectId extra.
        subjectId = intent.getIntExtra("subjectId", SubjectEnum.DEFAULT.ordinal)
    }

    override fun searchWorkLecture(state: Status, content: String) {
        currentState = state
        currentSearchContent = content

        mView?.showProgress("加载中")
        // Each new search restarts question paging, although the first request itself always sends
        // time 0 and page 0.
        pageIndex = 0
        model.searchWorkLecture(0, 0, state, content, subjectId, object : RequestCallback<SearchResultBean?>() {
            override fun onSuccess(t: SearchResultBean?) {
                if (t == null) {
                    mView?.showSearchResult(null)
                    mView?.hideProgress()
                    return
                }
                when {
                    // A work search keeps the last work's createTime as its next cursor. A
                    // question search advances the counter to 1, so the first onLoadMore asks for
                    // the following page.
                    state == Status.STATE_WORK && t.stuWorkList != null && t.stuWorkList?.isNotEmpty() == true -> time = t.stuWorkList?.last()!!.createTime
                    state == Status.STATE_QUESTION -> pageIndex++
                }
                val stuWorkList: List<SearchMultiTypeBean>? = t.stuWorkList?.map { SearchMultiTypeBean(1, it) }
                t.topicSearchResultList?.filter { it.schedule < 6 }?.forEach { DBUtils.addNewCloseAnswerBean(it.studentWorkId,it.topicId) }
                val topicList: List<SearchMultiTypeBean>? = t.topicSearchResultList?.filter { it.schedule > 4 }?.map { SearchMultiTypeBean(9, it) }
                val showList = ArrayList<SearchMultiTypeBean>()
                when (state) {
                    Status.STATE_MIX -> {
                        if (stuWorkList != null && !stuWorkList.isEmpty()) {
                            showList.add(0, SearchMultiTypeBean(0, null))
                            // Mixed mode previews at most 3 works. With 5 works the list gets a
                            // type 0 header, the first 3 works, then a type 2 row because the full
                            // list has more than 3.
                            val workPageCount = if (stuWorkList.size > 3) 3 else stuWorkList.size
                            stuWorkList.take(workPageCount).forEach { showList.add(it) }
                            if (t.stuWorkList != null && t.stuWorkList?.size!! > 3) showList.add(SearchMultiTypeBean(2, null))
                        }
                        if (topicList != null && !topicList.isEmpty()) {
                            // Question previews get two header rows, types 7 and 8, then at most 3
                            // topics, plus a type 10 row when hasNext is true.
                            showList.add(SearchMultiTypeBean(7, null))
                            showList.add(SearchMultiTypeBean(8, null))

                            val count = if (topicList.size > 3) 3 else topicList.size
                            topicList.take(count).forEach { showList.add(it) }
                            if (t.hasNext()) showList.add(SearchMultiTypeBean(10, null))
                        }
                    }
                    Status.STATE_WORK -> {
                        if (stuWorkList != null && !stuWorkList.isEmpty()) {
                            showList.add(SearchMultiTypeBean(0, SearchMultiTypeBean(0, null)))
                            stuWorkList.forEach { showList.add(it) }
                            // A CLICK_LOAD row is added only for 10 or more works: 10 works get
                            // one, 9 get none.
                            if (stuWorkList.size >= 10) showList.add(SearchMultiTypeBean(6, Load.CLICK_LOAD))
                        }
                    }
                    Status.STATE_QUESTION -> {
                        if (topicList != null && !topicList.isEmpty()) {
                            showList.add(SearchMultiTypeBean(8, SearchMultiTypeBean(8, null)))
                            topicList.forEach { showList.add(it) }
                            // Question mode offers further loading from the server's hasNext flag
                            // rather than from the list size.
                            if (t.hasNext()) showList.add(SearchMultiTypeBean(6, Load.CLICK_LOAD))
                        }
                    }
                    else -> {}
                }

                mView?.showSearchResult(showList)
                mView?.hideProgress()
            }

            override fun onFail(messages: Array<String>) {
                super.onFail(messages)
                mView?.hideProgress()
                mView?.requestFailed(*messages)
            }
        })
    }

    override fun onLoadMore() {
        // If no cursor exists yet in work mode, the current time is used as the cursor.
        if (currentState == Status.STATE_WORK && time <= 0) time = System.currentTimeMillis()
        model.searchWorkLecture(time, pageIndex, currentState, currentSearchContent, subjectId, object : RequestCallback<SearchResultBean?>() {
            override fun onSuccess(t: SearchResultBean?) {
                when {
                    currentState == Status.STATE_WORK -> {
                        val stuWorkList = t?.stuWorkList
                        // An empty page leaves the cursor unchanged, so the view still receives
                        // the empty result and the hasNext flag.
                        if (!stuWorkList.isNullOrEmpty()) time = stuWorkList.last().createTime
                        mView?.addMore(stuWorkList?.map { SearchMultiTypeBean(1, it) }?.toMutableList(), t?.hasNext() == true, currentState)
                    }
                    currentState == Status.STATE_QUESTION -> {
                        // The same record-and-filter rule as the first page applies, so schedule 5
                        // topics are again both recorded and shown.
                        t?.topicSearchResultList?.filter { it.schedule < 6 }?.forEach { DBUtils.addNewCloseAnswerBean(it.studentWorkId,it.topicId) }
                        val topicSearchResultList = t?.topicSearchResultList?.filter { it.schedule > 4 }
                        mView?.addMore(topicSearchResultList?.map { SearchMultiTypeBean(9, it) }?.toMutableList(), t?.hasNext() == true, currentState)
                        // The counter advances after every successful question page, even an empty
                        // one.
                        pageIndex++
                    }
                }

            }

            override fun onFail(messages: Array<String>) {
                super.onFail(messages)
                mView?.hideProgress()
                mView?.requestFailed(* messages)
            }
        })
    }

    override fun onDownloadRefreshItem(downloadUrl: String) {
        mView?.refreshItem(downloadUrl)
    }

    fun query(studentWorkId: String) {
        val query = DBUtil.getWorkListService().query(studentWorkId)
        // The id is remembered only when the work-list service has no entry for it. An id that
        // already exists leaves the previous value in place.
        if (query == null) this.studentWorkId = studentWorkId
    }
    fun delete() {
        if (studentWorkId.isNullOrEmpty()) return
        // Looks the entry up again at delete time and skips deletion when nothing is found.
        val query = DBUtil.getWorkListService().query(studentWorkId)
        if (query == null) return
        DBUtil.getWorkListService().delete(query)
    }
}
