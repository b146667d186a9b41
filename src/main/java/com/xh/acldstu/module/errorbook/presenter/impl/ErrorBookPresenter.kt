/*
 * Drives an error-question list screen for one subject: it reads the subject and display mode from
 * the launching Intent, fetches data through ErrorQuestionListModel and pushes results to the
 * IErrorBookView. Each list or search fetch runs in two stages. A first request returns counts and
 * paging hints, then a second model call reads the questions and hands them to setData. One
 * isRequesting flag blocks overlapping list and search fetches and is cleared in the first-stage
 * callbacks. In edit mode, wrongQuestionIds collect in deleteQuesionIds, which selection,
 * select-all checks and deletion all read and update.
 */
package com.xh.acldstu.module.errorbook.presenter.impl

import android.content.Intent
import android.view.View

import com.xh.acldlib.base.adapter.BaseCustomAdapter
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.ToastHelper
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.module.errorbook.bean.ErrorBookDataBean
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion
import com.xh.acldstu.module.errorbook.model.impl.ErrorQuestionListModel
import com.xh.acldstu.module.errorbook.presenter.IErrorBookPresenter
import com.xh.acldstu.module.errorbook.ui.IErrorBookView
import com.xh.acldstu.module.errorbook.utils.ErrorBookDataUtils
import com.xh.acldstu.module.errorbook.utils.ErrorBookDbUtils
import com.xh.acldstu.utils.SubjectUtils
import com.xh.xhcore.common.base.XhBasePresenter
import com.xh.xhcore.common.util.XHSPUtil
import com.pribelio.component.base.log.LogManager

/**
 * Also serves as the adapter's long-click listener, so a long press is what turns on edit mode.
 */
class ErrorBookPresenter(intent: Intent) : XhBasePresenter<IErrorBookView>(), IErrorBookPresenter, BaseCustomAdapter.OnItemLongClickListener<ErrorBookQuestion> {

    /**
     * Assigned once in init; every remote and local read below goes through it.
     */
    private val errorBookModel: ErrorQuestionListModel

    private var pageIndex: Int = 1
    var isModifyStyle: Boolean = false               //判断是否是编辑状态


    private var deleteQuesionIds: MutableSet<String> = mutableSetOf()         //需要删除的题目ID
    private var deletePosList: List<Int> = ArrayList()           //需要删除的位置
    /**
     * Set from the Intent with 0 as default; it is public and nullable, so calls below fall back
     * to 0 when it is null.
     */
    var subjectId: Int? = null
    /**
     * True when the last list response held at least 10 questions.
     */
    private var isHaveMore: Boolean = true
    private var currentMinCreatTime: Long = 0L                   //本地当前最小的创建时间
    /**
     * Shared by list and search fetches, so a list request in flight also makes a search show the
     * toast and return.
     */
    private var isRequesting: Boolean = false
    /**
     * Stays -1 until a response carries at least one collection; getAllCount returns it whenever a
     * response's own count is 0, so the view can receive -1.
     */
    private var currentAllCount: Long = -1
    private var allUserTypes: MutableSet<Int> = mutableSetOf()   //类型集合
    private var searchDeleted: Boolean = false                   //是否真正删除过

    // region 搜索数据本地存储
    private var curOrder = 0        // 记录当前排序
    /**
     * Page number sent with each search: 0 for a fresh search, then one higher per load-more, e.g.
     * 0, 1, 2.
     */
    private var searchPage = 0
    // endregion 搜索数据本地存储

    private var contentMode = 1    // 内容显示模式


    /**
     * A missing subject extra yields 0, which is logged but not rejected, so the presenter still
     * runs with subject 0.
     */
    init {
        errorBookModel = ErrorQuestionListModel()
        subjectId = intent.getIntExtra("error_book_subject", 0)
        contentMode = intent.getIntExtra("error_book_list_mode", 1)
        if (subjectId == 0) {
            LogManager.getInstance().writeException("进入错题本时获取subjectId为0")
        }
    }

    /**
     * Toggles the pressed item as if it were tapped at position 0; dealDeleteItem ignores pos, so
     * the 0 has no effect.
     */
    override fun onItemLongClick(view: View, bean: ErrorBookQuestion) {
        if (isModifyStyle) return         //正在编辑 删除列表中的bean 不响应长按
        // Always sets true here, because the guard above has already returned while editing.
        isModifyStyle = !isModifyStyle
        mView?.onRefreshModifyView(isModifyStyle)
        mView?.onRefreshModifyData(isModifyStyle)
        dealDeleteItem(0, bean)
    }

    override fun isSearchDelete(): Boolean {
        return searchDeleted
    }

    override fun initTitleName() {
        mView?.initTitle(SubjectUtils.getSubjectName(subjectId ?: 0).toString() + "错题本")
    }

    override fun getData(isLoadMore: Boolean) {

        if (isRequesting) {
            ToastHelper.showShort("正在请求中，请稍候再试...")
            return
        }
        isRequesting = true
        // A refresh also re-fetches labels, restarts paging at creation time 0 and restores the
        // filter flag saved under subjectId + "FILTER", e.g. "3FILTER" for subject 3, defaulting
        // to false.
        if (!isLoadMore) {
            getLabelData()
            currentMinCreatTime = 0L
            mView?.filterSelected(XHSPUtil.get("${subjectId}FILTER", false) as Boolean)
        } else {
            // Load-more pages from the oldest creation time the view reports, or from 0 when there
            // is no view.
            currentMinCreatTime = mView?.getCurMinCreateTime() ?: 0L
        }

        errorBookModel.getListData(subjectId, currentMinCreatTime, object : RequestCallback<ErrorBookDataBean?>() {
            override fun onSuccess(dataBean: ErrorBookDataBean?) {
                isRequesting = false
                mView?.onRefrshComplete()
                // Stays 0 when the response has no collections, and the loaders then fall back to
                // currentAllCount.
                var allCount = 0L
                if (dataBean != null) {
                    // Only the first collection's allNum and questionUserTypes are read.
                    if (dataBean.collections.size > 0) {
                        allCount = dataBean.collections[0].allNum
                        currentAllCount = allCount
                        val questionUserTypes = dataBean.collections[0].questionUserTypes
                        // Sorts the response's list in place; toMutableSet keeps that ascending
                        // order and drops duplicates, e.g. [3, 1, 3] becomes {1, 3}.
                        questionUserTypes.sort()
                        setAllUserTypes(questionUserTypes.toMutableSet())
                    }
                    mView?.initLeftCatalog(dataBean.collections)
                }
                val questions = dataBean?.questions
                // Ten or more questions count as a full page with possibly more to follow; nine or
                // fewer mark the end.
                isHaveMore = (questions?.size ?: 0) >= 10
                if (isLoadMore) {
                    loadMoreData(allCount)
                } else {
                    loadNewData(allCount)
                }
                // Takes the last question's createTime as the paging cursor.
                if (!Utils.isListEmpty(questions)) {
                    val size = questions?.size ?: 0
                    if (size > 0) {
                        currentMinCreatTime = questions?.get(size - 1)?.createTime ?: 0L
                    }
                }
            }

            // List failures hide progress and end the refresh; search failures below only report
            // the messages.
            override fun onFail(messages: Array<String>) {
                isRequesting = false
                mView?.hideProgress()
                mView?.onRefrshComplete()
                mView?.requestFailed(*messages)
            }

        })
    }

    /**
     * 加载最新数据
     */
    private fun loadNewData(allAcount: Long) {

        // Reads the first page after the list request; a count of 0 falls back to currentAllCount,
        // e.g. 0 with an earlier count of 42 shows 42.
        errorBookModel.loadNewData(subjectId ?: 0, object : RequestCallback<List<ErrorBookQuestion>?>() {
            override fun onSuccess(questions: List<ErrorBookQuestion>?) {
                mView?.hideProgress()
                mView?.onRefrshComplete()
                mView?.setData(questions, false, if (allAcount != 0L) allAcount else getAllCount(), false)
            }

            override fun onFail(messages: Array<String>) {
                mView?.hideProgress()
                mView?.onRefrshComplete()
                mView?.requestFailed(*messages)
            }
        })
    }

    /**
     * 加载更多数据
     */
    private fun loadMoreData(allAcount: Long) {

        // Uses currentMinCreatTime as the cursor and asks setData to append (second argument
        // true).
        errorBookModel.loadMoreData(currentMinCreatTime, subjectId ?: 0, object : RequestCallback<List<ErrorBookQuestion>?>() {
            override fun onSuccess(questions: List<ErrorBookQuestion>?) {
                mView?.hideProgress()
                mView?.onRefrshComplete()
                mView?.setData(questions, true, if (allAcount != 0L) allAcount else getAllCount(), false)
            }

            override fun onFail(messages: Array<String>) {
                mView?.hideProgress()
                mView?.onRefrshComplete()
                mView?.requestFailed(*messages)
            }
        })
    }

    private fun getAllCount(): Long {
        return currentAllCount
    }

    /**
     * Refills the list from local storage without any request; the search branch reads stored
     * search results, and the other branch reads the normal list from creation time 0, both
     * limited by count.
     */
    fun readLocalData(count: Int, isDeleted: Boolean, deleteCount: Int, isSearchType: Boolean) {
        // Questions deleted on their page reload the list as a delete here does, so the title's
        // and the drawer's counts drop by the deleted.
        if (isDeleted) {
            mView?.updateAfterDelete()
            return
        }
        if (isSearchType) {
            mView?.setData(ErrorBookDbUtils.getDetailsSearchData(subjectId ?: 0, count), false, getAllCount(), false)
        } else {
            mView?.setData(ErrorBookDbUtils.getLocalErrorBookData(0L, subjectId ?: 0, count), false, getAllCount(), false)
        }

    }


    /**
     * 编辑状态下切换条目的待删除勾选状态
     */
    override fun dealDeleteItem(pos: Int, bean: ErrorBookQuestion?) {
        // A null bean or null id changes nothing, but the select-all state and the count are still
        // refreshed.
        val wrongQuestionId = bean?.wrongQuestionId
        wrongQuestionId?.let {
            if (deleteQuesionIds.contains(it)) {
                deleteQuesionIds.remove(it)
            } else {
                deleteQuesionIds.add(it)
            }
        }
        val size = deleteQuesionIds.size
        val allQuestonIds = mView?.getAllQuestonIds()
        // Compares sizes only: 5 selected with 5 ids in the view checks select-all, while 4 of 5
        // unchecks it.
        if (mView != null && allQuestonIds != null && size == allQuestonIds.size) {
            mView?.onRefreshAllSelectView(true)
        } else {
            mView?.onRefreshAllSelectView(false)
        }
        mView?.updateSelectDeleteCount()
    }


    /**
     * 删除选中的Items
     */
    override fun deleteSelectItem() {
        if (deleteQuesionIds.isEmpty()) {
            mView?.showToast("请先勾选题目")
        } else {
            // Copies the set into a new list for the request; the set is cleared only on success,
            // so a failure keeps the selection.
            val arrayList = mutableListOf<String>()
            arrayList.addAll(deleteQuesionIds)
            errorBookModel.deleteQuestion(arrayList, object : RequestCallback<String?>() {
                override fun onSuccess(t: String?) {
                    // Marks that a delete succeeded; callers read it through isSearchDelete.
                    searchDeleted = true
                    deleteQuesionIds.clear()
                    mView?.updateAfterDelete()
                }

                override fun onFail(messages: Array<String>) {
                    mView?.requestFailed(*messages)
                }
            })
        }
    }

    /**
     * 全选、全不选操作
     */
    override fun allSelect(isAllSelect: Boolean) {
        if (isAllSelect) { //全选
            val allQuestonIds = mView?.getAllQuestonIds()
            // When every listed id is already counted as selected, returns without redrawing.
            if (allQuestonIds != null && allQuestonIds.isNotEmpty() && allQuestonIds.size == deleteQuesionIds.size && allQuestonIds.size != 0) {
                return  // 已经全部选中  不再重复点击
            } else {
                if (allQuestonIds != null && allQuestonIds.isNotEmpty()) {
                    deleteQuesionIds.addAll(allQuestonIds)
                }
            }
        } else {
            // Deselecting clears the whole set, including ids no longer shown in the view.
            deleteQuesionIds.clear()
        }
        // Both branches keep edit mode on and redraw before setting the select-all state.
        mView?.onRefreshModifyView(true)
        mView?.onRefreshModifyData(true)
        mView?.onRefreshAllSelectView(isAllSelect)
    }

    override fun isAllSelect() {
        val size = deleteQuesionIds.size
        val allQuestonIds = mView?.getAllQuestonIds()
        // True only when the view's id count equals a non-zero selection count; a null id list
        // never equals an Int, so it gives false.
        val allSelect = allQuestonIds?.size == size && size != 0
        mView?.onRefreshAllSelectView(allSelect)
    }

    /**
     * A fresh search resets page and order cursor to 0; the request also sends 11 alongside them.
     */
    override fun getSearchData(keyword: String, isLoadMore: Boolean) {
        if (isRequesting) {
            ToastHelper.showShort("正在请求中，请稍候再试...")
            return
        }
        isRequesting = true
        if (isLoadMore) {
            searchPage += 1
        } else {
            searchPage = 0
            curOrder = 0
        }
        errorBookModel.getSearchData(subjectId ?: 0, keyword, searchPage, 11, curOrder, object : RequestCallback<ErrorBookDataBean?>() {
            override fun onSuccess(t: ErrorBookDataBean?) {
                isRequesting = false
                mView?.onRefrshComplete()
                // A null response ends here, without a second-stage load.
                if (t != null) {
                    if (isLoadMore) {
                        loadMoreSearchData(t.topicNext > 0)
                    } else {
                        loadNewSearchData(t.topicNext > 0)
                    }
                }
            }

            override fun onFail(messages: Array<String>) {
                isRequesting = false
                mView?.requestFailed(*messages)
            }
        })
    }

    /**
     * Reads stored search results after the search request, reports the local max count for the
     * current order and signals more when at least 10 came back.
     */
    private fun loadNewSearchData(isHaveNext: Boolean) {
        errorBookModel.loadNewSearchData(subjectId, object : RequestCallback<List<ErrorBookQuestion>?>() {
            override fun onSuccess(t: List<ErrorBookQuestion>?) {
                if (t != null) {
                    // Counted with curOrder before it advances below.
                    val localSearchMaxCount = ErrorBookDbUtils.getLocalSearchMaxCount(subjectId ?: 0, curOrder)
                    mView?.setData(t, false, localSearchMaxCount, t.size >= 10)
                    if (!t.isEmpty()) {
                        // Moves the order cursor to the last item's dataOrder, which the next
                        // load-more sends.
                        curOrder = t[t.size - 1].dataOrder
                    }
                }
            }

            override fun onFail(messages: Array<String>) {
                mView?.requestFailed(*messages)
            }
        })
    }

    /**
     * Same as loadNewSearchData, but it sends curOrder as the cursor and tells setData to append.
     */
    private fun loadMoreSearchData(isHaveNext: Boolean) {
        errorBookModel.loadMoreSearchData(subjectId, curOrder, object : RequestCallback<List<ErrorBookQuestion>?>() {
            override fun onSuccess(t: List<ErrorBookQuestion>?) {
                if (t != null) {
                    val localSearchMaxCount = ErrorBookDbUtils.getLocalSearchMaxCount(subjectId ?: 0, curOrder)
                    mView?.setData(t, true, localSearchMaxCount, t.size >= 10)
                    if (!t.isEmpty()) {
                        curOrder = t[t.size - 1].dataOrder
                    }
                }
            }

            override fun onFail(messages: Array<String>) {
                mView?.requestFailed(*messages)
            }
        })
    }

    /**
     * Delegates to ErrorBookDataUtils without changing any presenter state.
     */
    override fun dealSearchData() {
        ErrorBookDataUtils.dealSearchDataToNormal()
    }

    override fun getSelectCount(): Int {
        return deleteQuesionIds.size
    }

    override fun getLabelData() {
        // Only onFail is overridden, so the view is reached only by a failure.
        errorBookModel.getSubjectLabels(subjectId, object : RequestCallback<String?>() {
            override fun onFail(messages: Array<String>) {
                mView?.requestFailed(*messages)
            }
        })
    }

    /**
     * Stores the given set by reference, so later toggles change the caller's set too.
     */
    fun setDeleteQuesionIds(deleteQuesionIds: MutableSet<String>) {
        this.deleteQuesionIds = deleteQuesionIds
    }

    /**
     * Returns the live set, so changes made through it affect the selection and getSelectCount.
     */
    fun getDeleteQuesionIds(): MutableSet<String> {
        return deleteQuesionIds
    }

    fun getAllUserTypes(): MutableSet<Int> {
        return allUserTypes
    }

    /**
     * Replaced on each list response whose collections are not empty.
     */
    fun setAllUserTypes(allUserTypes: MutableSet<Int>) {
        this.allUserTypes = allUserTypes
    }
}
