/*
 * Shows the work list for a single calendar day inside a paged calendar, with the day computed
 * from the pager position held in mDayPosition. The position arrives through updateArguments or
 * the DAY_POSITION argument read in onCreate, and initView then builds the RecyclerView, adapter
 * and empty view. Becoming visible runs onLoadDataForListEmpty, which posts a delayed
 * startLoadWork. loadData then asks WorkListPresenter for items, and setData hands them to the
 * adapter and switches between the list and the empty view.
 */
package com.xh.acldstu.module.work.template

import android.os.Bundle
import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.xh.acldlib.utils.LogUtils
import com.xh.acldstu.R
import com.xh.acldstu.base.RequestCallback
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.common.constants.WorkListShowCutoffTimeEnum
import com.xh.acldstu.module.calendarview.CalendarUtil
import com.xh.acldstu.module.work.adapter.WorkListAdapterExt
import com.xh.acldstu.module.work.holder.WorkListViewHolder
import com.xh.acldstu.module.work.presenter.impl.WorkListPresenter
import com.xh.acldstu.module.work.utils.WrapContentLinearLayoutManage
import com.xh.acldstu.widget.errordata.ErrorDataViewHelper
import org.joda.time.DateTime

/**
 * 日历的id
 */
private const val DAY_POSITION = "DAY_POSITION"

/**
 * 作业-列表
 */

class WorkViewListFragment : BaseWorkViewFragment(), WorkListViewHolder.OnWorkClickListener {

    /**
     * 日期的id
     */
    var mDayPosition: Int = 0

    /**
     * Null until initView finds it, so every use of it is null-checked.
     */
    private var rlvWorkList: RecyclerView? = null

    /**
     * Null until initView finds it; it is shown in place of the list when there are no items.
     */
    private var llEmptyView: LinearLayout? = null

    /**
     * Used for every load, for the today flag and for click handling, and also handed to the
     * adapter.
     */
    private val presenter = WorkListPresenter()

    /**
     * 适配作业列表的适配器
     */
    private var adapter: WorkListAdapterExt? = null

    /**
     * Called by the pager each time this reused fragment is given a new position; the position is
     * also stored in the arguments so onCreate restores the same day if the fragment is recreated.
     */
    fun updateArguments(dayPosition: Int) {
        mDayPosition = dayPosition
        if (arguments == null) {
            val bundle = Bundle()
            arguments = bundle
        }
        arguments?.putInt(DAY_POSITION, dayPosition)
    }

    /**
     * Missing arguments give position 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        mDayPosition = if (bundle != null) {
            bundle.getInt(DAY_POSITION)
        } else {
            0
        }
    }

    override fun getResLayoutId(): Int {
        return R.layout.work_view_list_fragment
    }

    /**
     * The views must be looked up before initErrorView and initList run, because both of them rely
     * on these views.
     */
    override fun initView(rootView: View?) {
        super.initView(rootView)
        rlvWorkList = rootView?.findViewById(R.id.rlvWorkList)
        llEmptyView = rootView?.findViewById(R.id.llEmptyView)
        initErrorView()
        initList()
    }

    /**
     * Adds the empty-state image and text only when the layout contains llEmptyView.
     */
    private fun initErrorView() {
        if (llEmptyView != null) {
            val helper = ErrorDataViewHelper(context)
            helper.addEmptyView(llEmptyView!!)
            helper.setErrorImage(R.mipmap.ic_empty_cuoti)
            helper.setErrorNoticeText(R.string.empty_work_list)
        }
    }

    /**
     * Converts the position into a day: position 3654 maps to DAY_INIT_TIME itself and each step
     * adds 86400000 ms, so 3656 gives DAY_INIT_TIME plus two days. The adapter is built even when
     * the RecyclerView is missing.
     */
    private fun initList() {
        val realPosition = mDayPosition - 3654
        val startDayMillis = DAY_INIT_TIME + realPosition * 86400000L
        val startDay = DateTime(startDayMillis)

        if (rlvWorkList != null) {
            rlvWorkList!!.layoutManager = WrapContentLinearLayoutManage(context)
        }
        adapter = WorkListAdapterExt(startDay, WorkListShowCutoffTimeEnum.WORK_LIST_OF_WEEK, this, presenter)
        if (rlvWorkList != null) {
            rlvWorkList!!.adapter = adapter
        }
    }

    /**
     * 显示日历列表为空的提示界面
     *
     * @param isError 是否显示
     */
    private fun showWorkEmptyView(isError: Boolean) {
        // true hides the list and shows llEmptyView; false does the reverse.
        if (isError) {
            rlvWorkList?.visibility = View.GONE
            llEmptyView?.visibility = View.VISIBLE
        } else {
            rlvWorkList?.visibility = View.VISIBLE
            llEmptyView?.visibility = View.GONE
        }
    }

    /**
     * Builds the adapter first if initList has not run yet, then replaces all rows with data and
     * decides whether to show the empty view from the resulting item count.
     */
    @Synchronized
    private fun setData(setDateTime: DateTime, data: MutableList<ItemEntity>?) {
        if (adapter == null) {
            initList()
        }
        LogUtils.i(TAG, "作业列表设置数据" + setDateTime.toString("yyyy-MM-dd") + "，" + data?.size)
        adapter?.dateTime = setDateTime
        adapter?.replaceData(data)
        // A null adapter counts as zero items, so in that case the empty view is shown.
        val showEmpty = (adapter?.itemCount ?: 0) <= 0
        LogUtils.i(TAG, "作业列表设置数据" + setDateTime.toString("yyyy-MM-dd") + "，showEmpty=" + showEmpty)
        showWorkEmptyView(showEmpty)
    }

    /**
     * 更新某一项作业记录
     *
     * @param url 需要更新的作业记录
     */
    fun onRefreshItem(url: String?) {
        // Does nothing before the adapter exists.
        adapter?.refreshItem(url)
    }

    /**
     * 数据改变后，通知加载
     *
     * @param studentWorkId 参考作业id
     */
    fun notifyItemRefresh(studentWorkId: String?) {
        // A null or empty id returns before the date changes or any request is sent.
        if (studentWorkId == null || TextUtils.isEmpty(studentWorkId)) {
            //studentWorkId为空不刷新
            return
        }
        // Uses the same position-to-day conversion as initList, recomputed so that a position
        // changed by updateArguments is picked up.
        val realPosition = mDayPosition - 3654
        val startDayMillis = DAY_INIT_TIME + realPosition * 86400000L
        val queryDay = DateTime(startDayMillis)
        adapter?.dateTime = queryDay
        // The result replaces the whole list through setData.
        presenter.loadData(studentWorkId, queryDay, object : RequestCallback<MutableList<ItemEntity>?>() {
            override fun onSuccess(item: MutableList<ItemEntity>?) {
                setData(queryDay, item)
            }
        })
    }

    /**
     * 当日期切换后，进行数据查询
     *
     * @param tag 引用数据加载的方法的tag
     */
    fun onLoadDataForListEmpty(tag: String) {
        // Recomputes the day, tells the presenter whether it is today, and then defers the actual
        // load.
        val realPosition = mDayPosition - 3654
        val startDayMillis = DAY_INIT_TIME + realPosition * 86400000L
        val queryDay = DateTime(startDayMillis)
        adapter?.dateTime = queryDay
        presenter.isToday = CalendarUtil.isToday(queryDay)
        startLoadWork(queryDay, "onLoadDataForListEmpty {$tag} 加载${queryDay.toString("yyyy-MM-dd")}数据")
    }

    /**
     * 处理视图切换时，是否加载数据或者刷新
     *
     * @param tag 引用数据加载的方法的tag
     */
    override fun doLazyWork(tag: String) {
        // Only points the adapter and presenter at the current day; unlike onLoadDataForListEmpty,
        // it starts no request.
        val realPosition = mDayPosition - 3654
        val startDayMillis = DAY_INIT_TIME + realPosition * 86400000L
        val queryDay = DateTime(startDayMillis)
        adapter?.dateTime = queryDay
        presenter.isToday = CalendarUtil.isToday(queryDay)
    }

    /**
     * 查询作业记录
     *
     * @param queryDay 日期查询
     * @param tag 获取数据的tag
     */
    @Synchronized
    private fun startLoadWork(queryDay: DateTime, tag: String) {
        // Runs the load 200 ms later; the tag is only logged and records which caller triggered
        // it.
        Handler().postDelayed(Runnable {
            LogUtils.i(TAG, "$tag，获取${queryDay.toString("yyyy-MM-dd")}的作业")
            loadData(queryDay)
        }, 200)
    }

    /**
     * 更新某天的作业列表
     *
     * @param queryDay 某天的日期
     */
    @Synchronized
    private fun loadData(queryDay: DateTime) {
        adapter?.dateTime = queryDay
        // Sends the day and the adapter's maxUpdateTime to the presenter, or 0 when there is no
        // adapter.
        val updateTime = adapter?.maxUpdateTime ?: 0L
        presenter.loadData(queryDay, updateTime, object : RequestCallback<MutableList<ItemEntity>?>() {
            override fun onSuccess(item: MutableList<ItemEntity>?) {
                setData(queryDay, item)
            }
        })
    }

    override fun onWorkClick(position: Int, workList: WorkList) {
        // Skips the download or jump once the host is finishing.
        if (!isActFinishing()) {
            //页面没有销毁
            //下载试题内容
            presenter.downloadContentOrJump(context, workList)
        }
    }

    /**
     * Only the change to visible triggers a load; becoming hidden does nothing here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            LogUtils.i(TAG, "作业列表 setUserVisibleHint $isVisibleToUser")
            onLoadDataForListEmpty("setUserVisibleHint")
        }
    }

    companion object {

        const val TAG = "WorkViewListFragment"

        /**
         * Creates a fragment with no arguments, so mDayPosition stays 0 until updateArguments
         * runs.
         */
        fun newInstance(): WorkViewListFragment {
            return WorkViewListFragment()
        }
    }
}
