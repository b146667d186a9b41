/*
 * Shows one week of the work calendar as seven day cells that make up the root view; initView
 * inflates the cells and doLazyWork binds dates and selection. The week is derived from
 * mWeekPosition: it lies mWeekPosition - 522 weeks after DAY_INIT_TIME, and each cell adds whole
 * days to that start. WorkViewCalendarPresenter returns data through the OnWorkOfWeekViewListener
 * callbacks into bindWeekData, which fills each day's badge and up to four subject labels. Days of
 * the current week are also registered with WorkAnimCountOfWeekManager so their counts can
 * animate. Day taps and refreshes go out as EventBus MessageEvents that carry a global day index.
 */
package com.xh.acldstu.module.work.template

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import androidx.core.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xh.acldlib.utils.DateTimeUtil
import com.xh.acldlib.utils.LogUtils
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.R
import com.xh.acldstu.base.SubjectEnum
import com.xh.acldstu.bean.NewWorkTipsBean
import com.xh.acldstu.eventbus.MessageEvent
import com.xh.acldstu.eventbus.RefreshCompleteEvent
import com.xh.acldstu.eventbus.WorkOfWeekCountsEvent
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.calendarview.CalendarUtil
import com.xh.acldstu.module.work.bean.DayCountViewOfWeekBean
import com.xh.acldstu.module.work.bean.DaysItemBean
import com.xh.acldstu.module.work.dialogs.NewWorkTipsDialog
import com.zalnerex.provider.core.font.FontProvider
import com.zalnerex.provider.core.font.FontType
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

/**
 * Bundle keys for the week position and the selected day index.
 */
private const val WEEK_POSITION = "WEEK_POSITION"
private const val DAY_INDEX = "DAY_INDEX"

class WorkViewCalendarFragment : BaseWorkViewFragment(), OnWorkOfWeekViewListener {

    companion object {
        const val TAG = "WorkViewCalendarFragment"
        /**
         * Stores the pager position as the week position; onCreate reads it back into
         * mWeekPosition.
         */
        fun newInstance(weekPosition: Int): WorkViewCalendarFragment {
            val fragment = WorkViewCalendarFragment()
            val args = Bundle()
            args.putInt("WEEK_POSITION", weekPosition)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Pager position of this week; every date computation subtracts 522 from it, so 522 gives
     * offset 0 and 523 the following week.
     */
    var mWeekPosition = 0
    /**
     * Index 0-6 of the selected cell, or null when none is selected; each cell compares it with
     * its own index to draw the selection.
     */
    private var mDayIndex: Int? = null

    /**
     * At most one dialog at a time: showNewWorkDialog creates it when null, and both of its
     * callbacks set it back to null.
     */
    private var workTipsDialog: NewWorkTipsDialog? = null

    private val presenter = WorkViewCalendarPresenter(this)
    private val typefaceDinMedium: Typeface = FontProvider.getTypeface(FontType.DIN_MEDIUM)

    /**
     * Reset in initView, so the first visible hint after each new view loads from the network
     * exactly once.
     */
    private var isFirstLoading = true


    /**
     * The pager adapter calls this each time it reuses an instance for another position, so the
     * date range follows the new position.
     */
    fun updateArguments(weekPosition: Int) {
        this.mWeekPosition = weekPosition
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments?.putInt("WEEK_POSITION", weekPosition)
    }

    /**
     * When false, bindChildViewData keeps the subject labels and badges while it rebinds dates.
     */
    fun setClearWeekData(clearWeekData: Boolean) {
        this.clearWeekData = clearWeekData
    }


    fun updateDayIndex(dayIndex: Int) {
        updateDayIndex(dayIndex, true)
    }

    /**
     * With refresh, all cells are rebound and local data reloaded; without it, only the selection
     * backgrounds change. Either way this happens only when the fragment is added, visible and has
     * a view; otherwise the index is just stored for the next bind.
     */
    fun updateDayIndex(dayIndex: Int, refresh: Boolean) {
        this.mDayIndex = dayIndex
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments?.putInt("DAY_INDEX", dayIndex)
        if (isAdded && isVisible && view != null) {
            if (refresh) {
                //更新日期的数据
                doLazyWork("WorkViewCalendarFragment，updateDayIndex")
            } else {//更新选中状态
                setItemSelectState()
            }
        }
    }

    /**
     * Example: mWeekPosition 524 gives offset 2, which is DAY_INIT_TIME plus 14 days, then moved
     * to the first day of its week by CalendarUtil.
     */
    fun getStartTimeOfWeek(): Long {
        val offset = mWeekPosition - 522
        val startOfWeek = offset * 7 * 24 * 60 * 60 * 1000L + DAY_INIT_TIME
        return CalendarUtil.getFirstDayOfWeek(DateTime(startOfWeek)).millis
    }

    /**
     * End of the same week, taken from the already adjusted start.
     */
    private fun getEndTimeOfWeek(): Long {
        return CalendarUtil.getLastDayOfWeek(DateTime(getStartTimeOfWeek())).millis
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mArgs = arguments
        // Without arguments the week position falls back to 0.
        mWeekPosition = mArgs?.getInt("WEEK_POSITION") ?: 0
    }

    override fun getResLayoutId(): Int {
        return R.layout.work_view_calendar_fragment
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        isFirstLoading = true
        // The root view is itself the week container. Cells are rebuilt only when it does not
        // already hold exactly seven children, so an existing row keeps its cells.
        val llWeekContainer = rootView as? ViewGroup
        if (llWeekContainer != null) {
            if (llWeekContainer.childCount != 7) {
                llWeekContainer.removeAllViews()
                val offset = mWeekPosition - 522
                // Cell dates start from this value directly, while getStartTimeOfWeek also passes
                // it through CalendarUtil.getFirstDayOfWeek for the data queries.
                val startOfWeek = offset * 7 * 24 * 60 * 60 * 1000L + DAY_INIT_TIME
                for (i in 1..7) {
                    val timeMillisOfDay = startOfWeek + (i - 1) * 24 * 60 * 60 * 1000L
                    val childView = layoutInflater.inflate(R.layout.item_calendar_day, llWeekContainer, false)
                    val tvDay = childView.findViewById<TextView>(R.id.tvDay)
                    val flWorkCountOfDate = childView.findViewById<FrameLayout>(R.id.flWorkCountOfDate)
                    val tvWorkCountOfDate = childView.findViewById<TextView>(R.id.tvWorkCountOfDate)
                    val ivWorkComplete = childView.findViewById<ImageView>(R.id.ivWorkComplete)
                    tvDay.typeface = typefaceDinMedium
                    tvWorkCountOfDate.typeface = typefaceDinMedium
                    val dateTime = DateTime(timeMillisOfDay)
                    // Only days of the current week are registered with
                    // WorkAnimCountOfWeekManager, under their yyyyMMdd tag.
                    if (CalendarUtil.inThisWeek(dateTime)) {
                        val dayTag = dateTime.toString("yyyyMMdd")
                        val dayCountViewOfWeekBean = DayCountViewOfWeekBean(dayTag, flWorkCountOfDate, tvWorkCountOfDate, ivWorkComplete)
                        WorkAnimCountOfWeekManager.instance.putDayCountView(dayTag, dayCountViewOfWeekBean)
                    }
                    // Zero width with weight 1 gives each of the seven cells an equal share of the
                    // row; if the params are not LinearLayout ones, the cast yields null and
                    // sizing is skipped.
                    val layoutParams = childView.layoutParams as? LinearLayout.LayoutParams
                    layoutParams?.width = 0
                    layoutParams?.weight = 1f
                    // The insertion index i - 1 is the viewPosition that selection and tap
                    // handling use later.
                    llWeekContainer.addView(childView, i - 1)
                }
            }
        }
    }

    /**
     * Rebinds dates and selection for all seven cells, then loads this week's locally stored data.
     * With any other child count, only the local load runs.
     */
    override fun doLazyWork(tag: String) {
        val llWeekContainer = view as? ViewGroup
        if (llWeekContainer != null) {
            LogUtils.i(TAG, "doLazyWork==>$tag")
            if (llWeekContainer.childCount == 7) {
                val offset = mWeekPosition - 522
                val startOfWeek = offset * 7 * 24 * 60 * 60 * 1000L + DAY_INIT_TIME
                for (i in 1..7) {
                    val timeMillisOfDay = startOfWeek + (i - 1) * 24 * 60 * 60 * 1000L
                    bindChildViewData(llWeekContainer.getChildAt(i - 1), i - 1, timeMillisOfDay)
                }
            }
            loadLocalData()
        }
    }


    /**
     * Public entry point for a network reload of this week.
     */
    fun onRefresh() {
        loadWorkData()
    }

    /**
     * 加载本地数据
     */
    private fun loadLocalData() {
        val startTimeMillisOfWeek = getStartTimeOfWeek()
        val endTimeMillisOfWeek = getEndTimeOfWeek()
        LogUtils.i(TAG, "loadLocalData，获取本地数据，周开始时间${DateTime(startTimeMillisOfWeek).toString("yyyy-MM-dd HH:mm:ss:sss")}，结束时间${DateTime(endTimeMillisOfWeek).toString("yyyy-MM-dd HH:mm:ss:sss")}")
        // Queries the adjusted week range; the presenter answers through the listener callbacks in
        // this class.
        presenter.getLocalWeekDataOfTimeBetween(startTimeMillisOfWeek, endTimeMillisOfWeek)
    }

    private fun loadWorkData() {
        val startTimeMillisOfWeek = getStartTimeOfWeek()
        val endTimeMillisOfWeek = getEndTimeOfWeek()
        LogUtils.i(TAG, "loadWorkData，周开始时间${DateTime(startTimeMillisOfWeek).toString("yyyy-MM-dd HH:mm:ss:sss")}，结束时间${DateTime(endTimeMillisOfWeek).toString("yyyy-MM-dd HH:mm:ss:sss")}")
        presenter.getWeekDataOfTimeBetween(startTimeMillisOfWeek, endTimeMillisOfWeek)
    }


    /**
     * When showWorkTipsDialog is false, the data is bound and the counts refreshed at once. When
     * it is true, only a RefreshCompleteEvent is posted, and binding is left to the dialog
     * callbacks in showNewWorkDialog.
     */
    override fun onWorkOfWeek(t: Map<String, DaysItemBean>?, showWorkTipsDialog: Boolean) {
        if (!showWorkTipsDialog) {
            bindWeekData(t)
            notifyWorkCountRefresh()
        } else {
            EventBus.getDefault().post(RefreshCompleteEvent())
        }
    }

    /**
     * Binds the data without the delayed count refresh.
     */
    override fun onWeekData(t: Map<String, DaysItemBean>?) {
        bindWeekData(t)
    }

    /**
     * After a failed request, the WORK_VIEW_CALENDAR_REFRESH event is still posted for the
     * selected day.
     */
    override fun onWorkOfWeekFailed(messages: Array<String>) {
        requestFailed(messages)
        bindDayData()
    }


    /**
     * 显示新作业提示的dialog
     */
    override fun showNewWorkDialog(newWorkTipsList: List<NewWorkTipsBean>, daysItemBeanMap: Map<String, DaysItemBean>?) {
        // Builds and shows a dialog only when none exists. While one is showing, new tips are
        // appended to it. If one exists but is not showing, the call does nothing.
        if (workTipsDialog == null) {
            workTipsDialog = NewWorkTipsDialog(newWorkTipsList,object : NewWorkTipsDialog.OnCloseWorkTipsDialogListener {
                override fun onCloseWorkTipsDialog() {
                    // Both callbacks bind the week map captured when the dialog was created, not
                    // any data that arrived later.
                    bindWeekData(daysItemBeanMap)//展示新作业dialog之后，需要刷新一下页面数据
                    notifyWorkCountRefresh()
                    workTipsDialog = null
                }

                override fun onItemClickListener(workType: Int) {
                    bindWeekData(daysItemBeanMap)//展示新作业dialog之后，需要刷新一下界面数据
                    notifyWorkCountRefresh()
                    // Item clicks also open the unfinished-work screen for the tapped work type.
                    RouteManager.toUnFinishAct(activity, workType)
                    workTipsDialog = null
                }
            })
            // Shows the dialog only if it is not already added to the fragment manager.
            if (!workTipsDialog?.isAdded!!) {
                workTipsDialog?.show(childFragmentManager)
            }
        } else if (workTipsDialog?.isShowing!!) {
            workTipsDialog?.addWorkData(newWorkTipsList)
        }
    }


    /**
     * 当前Fragment是否显示Dialog
     */
    override fun getDialogIsShow(): Boolean? {
        // False when no dialog exists; otherwise the dialog's showing state.
        return if (workTipsDialog == null) false else workTipsDialog?.isShowing
    }

    /**
     * 返回Dialog里面的数据集合
     */
    override fun getDialogOldData(): List<NewWorkTipsBean>? {
        return if (workTipsDialog == null || workTipsDialog?.newWorkTipsDialogList == null) null else workTipsDialog?.newWorkTipsDialogList
    }

    /**
     * 作业总数变化了，计算本周作业数
     */
    private fun notifyWorkCountRefresh() {
        //先延迟一点时间
        Handler().postDelayed({
            // Runs 200 ms later on the looper of the thread that created the Handler. It posts
            // WorkOfWeekCountsEvent, animates day counts only when this fragment's week is the
            // current one, then posts the refresh event.
            EventBus.getDefault().post(WorkOfWeekCountsEvent())

            if(CalendarUtil.inThisWeek(DateTime(getStartTimeOfWeek()))){
                WorkAnimCountOfWeekManager.instance.showDaysCountOfVisible()
            }

            bindDayData()
        }, 200)

    }


    /**
     * Binds each cell from a map keyed by yyyyMMdd. Every cell is cleared first, so a day missing
     * from the map, or a null map, ends with empty labels and no badge.
     */
    private fun bindWeekData(daysItemBeanMap: Map<String, DaysItemBean>?) {
        val llWeekContainer = view as? ViewGroup
        if (llWeekContainer != null) {
            if (llWeekContainer.childCount == 7) {
                val offset = mWeekPosition - 522
                val startOfWeek = offset * 7 * 24 * 60 * 60 * 1000L + DAY_INIT_TIME
                for (i in 1..7) {
                    val timeMillisOfDay = startOfWeek + (i - 1) * 24 * 60 * 60 * 1000L//天时间毫秒
                    // Must match the map's key format exactly, or the day is treated as having no
                    // data.
                    val dayTag = DateTimeUtil.format(timeMillisOfDay, "yyyyMMdd")
                    val item = daysItemBeanMap?.get(dayTag)
                    val childView = llWeekContainer.getChildAt(i - 1)

                    val flWorkCountOfDate = childView.findViewById<FrameLayout>(R.id.flWorkCountOfDate)
                    val tvWorkCountOfDate = childView.findViewById<TextView>(R.id.tvWorkCountOfDate)
                    val ivWorkComplete = childView.findViewById<ImageView>(R.id.ivWorkComplete)
                    val tvSubject1 = childView.findViewById<TextView>(R.id.tvSubject1)
                    val tvSubject2 = childView.findViewById<TextView>(R.id.tvSubject2)
                    val tvSubject3 = childView.findViewById<TextView>(R.id.tvSubject3)
                    val tvSubject4 = childView.findViewById<TextView>(R.id.tvSubject4)
                    val tvSubjectMore = childView.findViewById<TextView>(R.id.tvSubjectMore)
                    tvWorkCountOfDate.text = ""
                    tvSubject1.text = ""
                    tvSubject2.text = ""
                    tvSubject3.text = ""
                    tvSubject4.text = ""

                    tvSubject1.visibility = View.GONE
                    tvSubject2.visibility = View.GONE
                    tvSubject3.visibility = View.GONE
                    tvSubject4.visibility = View.GONE
                    tvSubjectMore.visibility = View.GONE
                    flWorkCountOfDate.visibility = View.GONE
                    ivWorkComplete.visibility = View.GONE

                    if (item != null) {
                        val subjectItems = item.subjectItems

                        // Current-week days take their badge from WorkAnimCountOfWeekManager;
                        // other weeks use noHandInCount directly.
                        if (CalendarUtil.inThisWeek(DateTime(timeMillisOfDay))) {
                            WorkAnimCountOfWeekManager.instance.showLastDaysCount(dayTag)
                        }else {
                            val countOfDate = item.noHandInCount
                            // A badge appears only when noHandInCount is known and the day has
                            // subjects. A positive count shows the number; zero or less shows the
                            // completion mark.
                            if (countOfDate != null && !Utils.isListEmpty(subjectItems)) {
                                if (countOfDate > 0) {
                                    tvWorkCountOfDate.text = (countOfDate).toString()
                                    flWorkCountOfDate.alpha = 1f
                                    flWorkCountOfDate.visibility = View.VISIBLE
                                } else {
                                    flWorkCountOfDate.visibility = View.GONE
                                    ivWorkComplete.alpha = 1f
                                    ivWorkComplete.visibility = View.VISIBLE
                                }
                            }
                        }

                        // Only the first four subjects are drawn; tvSubjectMore appears when there
                        // are more, so six subjects show four labels plus the more marker.
                        var showMore = false//作业多于4项，显示更多
                        val subjectOfDateCount = subjectItems?.size?:0
                        subjectItems?.take(4)?.forEachIndexed { index, subjectItemBean ->

                            val subjectId = subjectItemBean.subjectId
                            val subjectCounts = subjectItemBean.counts

                            val allComplete = subjectItemBean.isAllComplete
                            // A subject with a null id or zero count leaves its slot empty, so a
                            // later slot can be visible while an earlier one is hidden.
                            if (subjectId != null && subjectCounts > 0) {
                                val subjectEnum = SubjectEnum.valueOf(subjectId)
                                val subjectName = "${subjectEnum.abbreviationName} $subjectCounts"
                                when (index) {
                                    0 -> {
                                        tvSubject1.text = subjectName
                                        tvSubject1.paint.isAntiAlias = true
                                        if (allComplete) {
                                            // Completed subjects get strike-through and the
                                            // lighter colour. Otherwise the flag is cleared
                                            // explicitly, because the TextView's Paint keeps flags
                                            // from the previous bind.
                                            tvSubject1.paint.flags = tvSubject1.paint.flags.or(Paint.STRIKE_THRU_TEXT_FLAG)
                                            tvSubject1.setTextColor(ContextCompat.getColor(context!!, R.color.color_e2))
                                        } else {
                                            tvSubject1.paint.flags = tvSubject1.paint.flags.and(Paint.STRIKE_THRU_TEXT_FLAG.inv())
                                            tvSubject1.setTextColor(ContextCompat.getColor(context!!, R.color.black_dark))
                                        }
                                        tvSubject1.invalidate()
                                        tvSubject1.visibility = View.VISIBLE
                                    }
                                    1 -> {
                                        tvSubject2.text = subjectName
                                        tvSubject2.paint.isAntiAlias = true
                                        if (allComplete) {
                                            tvSubject2.paint.flags = tvSubject2.paint.flags.or(Paint.STRIKE_THRU_TEXT_FLAG)
                                            tvSubject2.setTextColor(ContextCompat.getColor(context!!, R.color.color_e2))
                                        } else {
                                            tvSubject2.paint.flags = tvSubject2.paint.flags.and(Paint.STRIKE_THRU_TEXT_FLAG.inv())
                                            tvSubject2.setTextColor(ContextCompat.getColor(context!!, R.color.black_dark))
                                        }
                                        tvSubject2.invalidate()
                                        tvSubject2.visibility = View.VISIBLE
                                    }
                                    2 -> {
                                        tvSubject3.text = subjectName
                                        tvSubject3.paint.isAntiAlias = true
                                        if (allComplete) {
                                            tvSubject3.paint.flags = tvSubject3.paint.flags.or(Paint.STRIKE_THRU_TEXT_FLAG)
                                            tvSubject3.setTextColor(ContextCompat.getColor(context!!, R.color.color_e2))
                                        } else {
                                            tvSubject3.paint.flags = tvSubject3.paint.flags.and(Paint.STRIKE_THRU_TEXT_FLAG.inv())
                                            tvSubject3.setTextColor(ContextCompat.getColor(context!!, R.color.black_dark))
                                        }
                                        tvSubject3.invalidate()
                                        tvSubject3.visibility = View.VISIBLE
                                    }
                                    3 -> {
                                        tvSubject4.text = subjectName
                                        tvSubject4.paint.isAntiAlias = true
                                        if (allComplete) {
                                            tvSubject4.paint.flags = tvSubject4.paint.flags.or(Paint.STRIKE_THRU_TEXT_FLAG)
                                            tvSubject4.setTextColor(ContextCompat.getColor(context!!, R.color.color_e2))
                                        } else {
                                            tvSubject4.paint.flags = tvSubject4.paint.flags.and(Paint.STRIKE_THRU_TEXT_FLAG.inv())
                                            tvSubject4.setTextColor(ContextCompat.getColor(context!!, R.color.black_dark))
                                        }
                                        tvSubject4.invalidate()
                                        tvSubject4.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }

                        if (subjectOfDateCount > 4) {
                            showMore = true
                        }
                        if (showMore) {
                            tvSubjectMore.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Global day index is the week offset times 7 plus the selected cell; position 523 with day 2
     * gives 9, and no selection counts as day 0.
     */
    private fun bindDayData() {
        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.WORK_VIEW_CALENDAR_REFRESH, (mWeekPosition - 522) * 7 + (mDayIndex
                ?: 0)))
    }

    /**
     * Defaults to true; only setClearWeekData changes it.
     */
    private var clearWeekData = true

    /**
     * Sets the day number, the today highlight and the weekday label. It also registers
     * current-week days with WorkAnimCountOfWeekManager, then applies the selection state and the
     * click handler.
     */
    private fun bindChildViewData(childView: View, viewPosition: Int, currTime: Long?) {
        val tvDay = childView.findViewById<TextView>(R.id.tvDay)
        val tvWeek = childView.findViewById<TextView>(R.id.tvWeek)
        val tvToday = childView.findViewById<TextView>(R.id.tvToday)
        val flWorkCountOfDate = childView.findViewById<FrameLayout>(R.id.flWorkCountOfDate)
        val tvWorkCountOfDate = childView.findViewById<TextView>(R.id.tvWorkCountOfDate)
        val ivWorkComplete = childView.findViewById<ImageView>(R.id.ivWorkComplete)
        if (clearWeekData) {
            val tvSubject1 = childView.findViewById<TextView>(R.id.tvSubject1)
            val tvSubject2 = childView.findViewById<TextView>(R.id.tvSubject2)
            val tvSubject3 = childView.findViewById<TextView>(R.id.tvSubject3)
            val tvSubject4 = childView.findViewById<TextView>(R.id.tvSubject4)
            val tvSubjectMore = childView.findViewById<TextView>(R.id.tvSubjectMore)

            tvSubject1.visibility = View.GONE
            tvSubject2.visibility = View.GONE
            tvSubject3.visibility = View.GONE
            tvSubject4.visibility = View.GONE
            tvSubjectMore.visibility = View.GONE
            flWorkCountOfDate.visibility = View.GONE
            ivWorkComplete.visibility = View.GONE
        }
        // A null or non-positive time leaves the day number empty but still sets the weekday label
        // and selection.
        if (currTime != null && currTime > 0) {
            val time = DateTime(currTime)
            tvDay.text = time.toString("d")
            if (CalendarUtil.isToday(time)) {
                tvDay.setTextColor(ContextCompat.getColor(context!!, R.color.color_2fad94))
                tvToday.visibility = View.VISIBLE
            } else {
                tvDay.setTextColor(ContextCompat.getColor(context!!, R.color.gray_c6))
                tvToday.visibility = View.GONE
            }
            if (CalendarUtil.inThisWeek(time)) {
                val dayTag = time.toString("yyyyMMdd")
                val dayCountViewOfWeekBean = DayCountViewOfWeekBean(dayTag, flWorkCountOfDate, tvWorkCountOfDate, ivWorkComplete)
                WorkAnimCountOfWeekManager.instance.putDayCountView(dayTag, dayCountViewOfWeekBean)
            }
        } else {
            tvDay.text = ""
        }
        tvWeek.text = CalendarUtil.getWeekText(viewPosition)
        val isSelected = mDayIndex == viewPosition
        setItemViewSelectState(childView, isSelected)
        childView.setOnClickListener { onItemClick(viewPosition, it) }
    }


    /**
     * Tapping the selected cell does nothing. Otherwise the old cell is cleared, the new one
     * marked and the index stored without reloading. Then a WORK_VIEW_CALENDAR_DAY_CLICK event
     * carries the same global day index that bindDayData uses.
     */
    private fun onItemClick(clickPosition: Int, clickView: View) {
        if (mDayIndex != null && mDayIndex == clickPosition) {
            return
        }
        val llWeekContainer = view as? ViewGroup
        if (llWeekContainer != null) {
            if (llWeekContainer.childCount == 7) {
                if (mDayIndex != null) {
                    val oldSelectChildView = llWeekContainer.getChildAt(mDayIndex ?: 0)
                    setItemViewSelectState(oldSelectChildView, false)
                }
                setItemViewSelectState(clickView, true)
                updateDayIndex(clickPosition, false)
                EventBus.getDefault().post(
                        MessageEvent(MessageEvent.Type.WORK_VIEW_CALENDAR_DAY_CLICK, (mWeekPosition - 522) * 7 + clickPosition))
            }
        }
    }

    /**
     * Repaints the selection state of all seven cells from mDayIndex.
     */
    private fun setItemSelectState() {
        val llWeekContainer = view as? ViewGroup
        if (llWeekContainer != null) {
            if (llWeekContainer.childCount == 7) {
                for (i in 1..7) {
                    val childView = llWeekContainer.getChildAt(i - 1)
                    setItemViewSelectState(childView, mDayIndex == (i - 1))
                }
            }
        }
    }

    /**
     * The selected cell gets the grey background with its bottom line hidden; the others get white
     * with the line shown.
     */
    private fun setItemViewSelectState(view: View, isSelected: Boolean) {
        if (isSelected) {
            view.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_f6f6f8))
            val viewBottomLine = view.findViewById<View>(R.id.viewBottomLine)
            viewBottomLine.visibility = View.GONE
        } else {
            view.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
            val viewBottomLine = view.findViewById<View>(R.id.viewBottomLine)
            viewBottomLine.visibility = View.VISIBLE
        }
    }


    /**
     * Loads from the network the first time the page becomes visible after initView; later
     * visibility changes only log.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            if (isFirstLoading) {
                isFirstLoading = false
                LogUtils.i(TAG, "setUserVisibleHint = $isVisibleToUser 请求数据")
                loadWorkData()
            } else {
                LogUtils.i(TAG, "setUserVisibleHint = $isVisibleToUser 【不】请求数据")
            }
        }
    }
}
