/*
 * Runs a search screen that lists either student works or question topics matching a keyword, with
 * the search mode, keyword and subject read from the launching Intent. searchWorkQuestion fetches
 * the first page and builds a typed row list: a header row, item rows and an optional
 * click-to-load row. onLoadMore fetches later pages through the same model call and appends them
 * through the view. Work mode pages by the createTime of the last received item, kept in time,
 * while question mode pages by pageIndex, and both fields are shared by the two request paths.
 */
package com.xh.acldstu.module.homework.presenter.impl

import android.content.Intent

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.base.SubjectEnum
import com.xh.acldstu.module.homework.adapter.Load
import com.xh.acldstu.module.homework.adapter.SearchWorkLectureAdapter
import com.xh.acldstu.module.homework.bean.SearchMultiTypeBean
import com.xh.acldstu.module.homework.bean.SearchResultBean
import com.xh.acldstu.module.homework.model.impl.SearchMoreModel
import com.xh.acldstu.module.homework.presenter.ISearchMorePresenter
import com.xh.acldstu.module.homework.ui.ISearchMoreView
import com.xh.acldstu.module.homework.ui.impl.Status
import com.xh.acldstu.module.work.presenter.impl.BaseWorkListPresenter
import com.xh.acldstu.utils.DBUtils

import java.util.ArrayList

class SearchMorePresenterImpl(intent: Intent) : BaseWorkListPresenter<ISearchMoreView>(),
    ISearchMorePresenter, SearchWorkLectureAdapter.IOnLoadMoreListener {

    private val mModel: SearchMoreModel = SearchMoreModel()
    private var state: Status
    private var keyWord: String?
    private val subjectId: Int
    /**
     * Cursor for work paging: the first request sends 0, and later requests send the createTime of
     * the last work received.
     */
    private var time: Long = 0
    private var pageIndex: Int

    init {
        // The extra holds a Status ordinal, so values()[n] maps it back to the enum; when the
        // extra is absent, STATE_WORK is used.
        state = Status.values()[intent.getIntExtra("searchState", Status.STATE_WORK.ordinal)]
        keyWord = intent.getStringExtra("keyWord")
        subjectId = intent.getIntExtra("subjectId", SubjectEnum.DEFAULT.ordinal)
        pageIndex = 1
        mView?.setSearchTypeContent(state, keyWord)
        // A search starts right away only when the Intent carries a keyword.
        keyWord?.let { searchWorkQuestion(it) }
    }

    override fun searchWorkQuestion(content: String) {

        keyWord = content
        mView?.showProgress("加载中")
        val results: MutableList<SearchMultiTypeBean> = mutableListOf()
        // A new search restarts paging, so the first page is requested with cursor 0L and page 0.
        pageIndex = 0

        mModel.searchWorkLecture(
            0L,
            pageIndex,
            state,
            keyWord,
            subjectId,
            object : RequestCallback<SearchResultBean?>() {
                override fun onSuccess(t: SearchResultBean?) {

                    // Work rows use type 0 for the header and type 1 for items. The load row (type
                    // 6) is added only for 10 or more works, so 10 works give 12 rows. An empty or
                    // null list leaves results empty.
                    if (state == Status.STATE_WORK) {
                        t?.stuWorkList?.takeIf { it.isNotEmpty() }?.let {
                            time = it.last().createTime
                            results.add(SearchMultiTypeBean(0, null))
                            it.forEach {
                                results.add(SearchMultiTypeBean(1, it))
                            }
                            if (it.size >= 10)
                                results.add(SearchMultiTypeBean(6, Load.CLICK_LOAD))
                        }
                    } else if (state == Status.STATE_QUESTION) {
                        // After the first question page, the next load asks for page 1.
                        pageIndex = 1
                        // The two filters overlap. With schedules 3, 5 and 7, topics 3 and 5 are
                        // recorded in DBUtils and topics 5 and 7 are shown.
                        t?.topicSearchResultList?.filter { it.schedule < 6 }?.forEach {
                            DBUtils.addNewCloseAnswerBean(it.studentWorkId, it.topicId)
                        }
                        t?.topicSearchResultList?.filter { it.schedule > 4 }?.takeIf { it.isNotEmpty() }
                            ?.apply {
                                results.add(SearchMultiTypeBean(8, null))
                                forEach {
                                    results.add(SearchMultiTypeBean(9, it))
                                }
                                // Question mode decides on the load row from hasNext, not from the
                                // item count.
                                if (t.hasNext())
                                    results.add(SearchMultiTypeBean(6, Load.CLICK_LOAD))
                            }
                    }

                    mView?.hideProgress()
                    mView?.showSearchResults(results)
                }

                override fun onFail(msg: Array<String>) {
                    super.onFail(msg)
                    mView?.hideProgress()
                    mView?.requestFailed(*msg)
                }
            }
        )
    }

    override fun onLoadMore() {

        mModel.searchWorkLecture(
            time,
            pageIndex,
            state,
            keyWord,
            subjectId,
            object : RequestCallback<SearchResultBean?>() {
                override fun onSuccess(t: SearchResultBean?) {

                    mView?.hideProgress()
                    val list: MutableList<SearchMultiTypeBean> = ArrayList()
                    if (state == Status.STATE_WORK) {
                        // time moves only when the page has items, so an empty page keeps the
                        // previous cursor.
                        t?.stuWorkList?.apply { if (this.isNotEmpty()) time = this.last().createTime }?.forEach {
                            list.add(SearchMultiTypeBean(1, it))
                        }
                    } else if (state == Status.STATE_QUESTION) {
                        t?.topicSearchResultList?.filter { it.schedule < 6 }?.forEach {
                            DBUtils.addNewCloseAnswerBean(it.studentWorkId, it.topicId)
                        }
                        t?.topicSearchResultList?.filter { it.schedule > 4 }?.forEach {
                            list.add(SearchMultiTypeBean(9, it))
                        }
                        // The page advances only after a successful question fetch, so a failed
                        // load asks for the same page again.
                        ++pageIndex
                    }

                    // A null result reports no further pages.
                    mView?.addMore(list, t?.hasNext() ?: false, state)
                }

                override fun onFail(msg: Array<String>) {
                    super.onFail(msg)
                    mView?.hideProgress()
                    mView?.requestFailed(*msg)
                }
            }
        )
    }

    override fun onDownloadRefreshItem(downloadUrl: String?) {
        mView?.refreshItem(downloadUrl)
    }

    override fun getSearchContent() {
        mView?.setSearchContent(state, keyWord)
    }
}
