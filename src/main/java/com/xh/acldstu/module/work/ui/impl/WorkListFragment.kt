/*
 * Shows the work items for one day (workDateTime) in a RecyclerView, getting them from
 * WorkListPresenter. newInstance packs the day, the selected day, a status code and the last
 * opened work id into the arguments, and getBundleData reads them back. initView builds the list
 * and loads at once if this fragment's day is the selected day; otherwise loading waits until
 * setUserVisibleHint reports the page visible. The presenter answers through setData,
 * showWorkEmptyView and onRefreshItem, and item clicks go back to the presenter and to the
 * optional listener.
 */
package com.xh.acldstu.module.work.ui.impl

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.xh.acldlib.utils.Utils
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseFragment
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.common.constants.WorkListShowCutoffTimeEnum
import com.xh.acldstu.module.calendarview.CalendarUtil
import com.xh.acldstu.module.calendarview.OnWorkItemClickListener
import com.xh.acldstu.module.work.adapter.WorkListAdapterExt
import com.xh.acldstu.module.work.holder.WorkListViewHolder
import com.xh.acldstu.module.work.presenter.impl.WorkListPresenter
import com.xh.acldstu.module.work.ui.IWorkListView

import org.joda.time.DateTime

class WorkListFragment : BaseFragment<IWorkListView, WorkListPresenter>(), IWorkListView, WorkListViewHolder.OnWorkClickListener {


    private var rlvWorkList: RecyclerView? = null

    private var adapter: WorkListAdapterExt? = null

    private var llEmptyView: LinearLayout? = null


    var dateStatus: DateStatusEnum? = null
        private set

    /**
     * Both dates hold today until getBundleData replaces them with the argument values.
     */
    private var selectedDateTime: DateTime = CalendarUtil.getToday()
    private var workDateTime: DateTime = CalendarUtil.getToday()

    private var lastStudentWorkId: String? = null


    // Data is loaded only once, the first time this page becomes visible
    private var isFirstVisible: Boolean = false

    private var onWorkItemClickListener: OnWorkItemClickListener? = null

    override fun getBundleData() {
        val bundle = arguments
        // The arguments must hold both DateTime values, as newInstance puts them; a missing value
        // makes the non-null cast fail.
        workDateTime = bundle?.getSerializable(KEY_DATE_TIME) as DateTime
        selectedDateTime = bundle.getSerializable(KEY_SELECTED_TIME) as DateTime
        val i = bundle.getInt(KEY_DATE_STATUS)
        // Any status code other than 100 or 101 becomes THE_WEEK.
        dateStatus = DateStatusEnum.valueOf(i)
        lastStudentWorkId = bundle.getString(KEY_STUDENT_WORK_ID)
    }

    override fun initView() {
        super.initView()
        // Raised on each view creation and cleared by whichever path loads first, here or in
        // setUserVisibleHint, so loadData runs at most once per view.
        isFirstVisible = true
        presenter.isToday= CalendarUtil.isToday(workDateTime)
        rlvWorkList = mRootView?.findViewById(R.id.rlvWorkList)
        llEmptyView = mRootView?.findViewById(R.id.llEmptyView)
        initErrorView()
        initList()
        // For example, a page for Tuesday opened while Tuesday is selected loads here, while the
        // pages for its neighbours wait until they are swiped into view.
        if (CalendarUtil.isSameDay(workDateTime, selectedDateTime)) {
            isFirstVisible = false
            onFirstLoadingData()
        }
    }

    private fun initErrorView() {
        llEmptyView?.let { addErrorView(it, R.mipmap.ic_empty_cuoti, R.string.empty_work_list) }
    }

    private fun onFirstLoadingData() {
        presenter?.loadData(workDateTime)
    }

    private fun initList() {
        rlvWorkList?.layoutManager = LinearLayoutManager(context)
        // The adapter gets this fragment as its click listener and the presenter as well.
        adapter = WorkListAdapterExt(workDateTime, WorkListShowCutoffTimeEnum.WORK_LIST_OF_WEEK, this, presenter)
        rlvWorkList?.adapter = adapter
    }

    /**
     * Redraws and scrolls to the item with this id. If the id is null or empty, nothing happens.
     * If there is no adapter or no position, it falls back to row 0.
     */
    fun notifyItemList(studentWorkId: String?) {
        if (!TextUtils.isEmpty(studentWorkId)) {
            val scrollPosition = adapter?.getScrollPosition(studentWorkId) ?: 0
            adapter?.notifyItemChanged(scrollPosition)
            rlvWorkList?.scrollToPosition(scrollPosition)
        }
    }

    override fun showWorkEmptyView(show: Boolean) {
        llEmptyView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Shows the empty view when datas is null or empty, rebuilds the adapter if it is missing, and
     * replaces the old rows. It then scrolls back to lastStudentWorkId so a returning user lands
     * on the item last opened.
     */
    override fun setData(datas: List<ItemEntity>?) {
        showWorkEmptyView(Utils.isListEmpty(datas))
        if (adapter == null) {
            initList()
        }
        adapter?.clear()
        adapter?.setData(datas?.toMutableList())
        if (!TextUtils.isEmpty(lastStudentWorkId)){
            val i = adapter?.getScrollPosition(lastStudentWorkId) ?: 0
            rlvWorkList?.scrollToPosition(i)
        }
    }

    override fun onRefreshItem(url: String?) {
        adapter?.refreshItem(url)
    }

    override fun onWorkClick(position: Int, workList: WorkList) {
        // Clicks are dropped when there is no presenter or the activity is finishing, so no
        // download or jump starts on a closing screen.
        if (presenter != null && !isActFinishing) {
            presenter.downloadContentOrJump(context, workList)
            onWorkItemClickListener?.onItemClick(workList.studentWorkId)
        }
    }

    /**
     * Only a change to visible can start the deferred first load.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false
                onFirstLoadingData()
            }
        }
    }

    /**
     * The status codes are what travel through the arguments, and the companion valueOf maps them
     * back.
     */
    enum class DateStatusEnum(val status: Int) {
        //上周日
        PREVIOUS_SUNDAY(100),

        //下周一
        NEXT_MONDAY(101),

        //本周列表
        THE_WEEK(102);

        companion object {
            fun valueOf(status: Int): DateStatusEnum {
                return when (status) {
                    100 -> PREVIOUS_SUNDAY;
                    101 -> NEXT_MONDAY;
                    102 -> THE_WEEK;
                    else -> THE_WEEK;
                }
            }
        }

    }


    override fun initPresenter(): WorkListPresenter {
        return WorkListPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_work_list
    }

    /**
     * Gives callers the day this page lists.
     */
    val startDateTime: DateTime
        get() = workDateTime

    companion object {

        const val KEY_DATE_TIME = "KeyDateTime"
        const val KEY_SELECTED_TIME = "KeySelectedTime"
        const val KEY_DATE_STATUS = "KeyDateStatus"

        const val KEY_STUDENT_WORK_ID = "KeyStudentWorkId"

        /**
         * Everything but the listener goes into the arguments; the listener is set straight on the
         * new instance.
         */
        fun newInstance(dateTime: DateTime, dateStatus: DateStatusEnum, selectedTime: DateTime, lastStudentWorkId: String?, onWorkItemClickListener: OnWorkItemClickListener?): WorkListFragment {
            val fragment = WorkListFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_DATE_TIME, dateTime)
            bundle.putSerializable(KEY_SELECTED_TIME, selectedTime)
            bundle.putInt(KEY_DATE_STATUS,dateStatus.status)
            bundle.putString(KEY_STUDENT_WORK_ID, lastStudentWorkId)
            fragment.arguments = bundle
            fragment.onWorkItemClickListener = onWorkItemClickListener
            return fragment
        }
    }
}
