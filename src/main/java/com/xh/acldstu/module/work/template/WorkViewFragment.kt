/*
 * Hosts the work view as two linked ViewPagers: vpCalendar with one page per week and vpWorkList
 * with one page per day, both opened at the current week. Page indices map by arithmetic: day page
 * 3654 is the first day of week page 522, so day page p belongs to week page 522 + floor((p −
 * 3654) / 7) and weekday p % 7. The isViewPagerCalendarDrag flag records which pager started a
 * move (true for the calendar, false for the list, null for a day tap). Each page-change listener
 * only follows moves led by the other pager. Refreshes, count displays and list updates arrive
 * through lifecycle callbacks, EventBus events and clicks, and are forwarded to the current pages
 * and the animation count managers.
 */
package com.xh.acldstu.module.work.template

import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xh.acldlib.utils.LogUtils
import com.xh.acldstu.R
import com.xh.acldstu.base.SubjectEnum
import com.xh.acldstu.eventbus.MessageEvent
import com.xh.acldstu.eventbus.RefreshCompleteEvent
import com.xh.acldstu.eventbus.RefreshWorkListEvent
import com.xh.acldstu.eventbus.WorkOfWeekCountsEvent
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.calendarview.CalendarUtil
import com.xh.acldstu.module.minefragment.utils.WorkNoticeUtil
import com.zalnerex.provider.core.font.FontProvider
import com.zalnerex.provider.core.font.FontType
import kotlinx.android.synthetic.main.work_view_fragment.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime

/**
 * Number of week pages in the calendar pager.
 */
const val WEEK_SIZE = 574

/**
 * The current week's page; pages 523 to 573 follow it. The code below uses the literal 522.
 */
const val WEEK_INIT_POSITION = 522 // WEEK_SIZE - 52

/**
 * Epoch millis of the first day of the week containing today, computed once when the file-level
 * class is loaded.
 */
val DAY_INIT_TIME = CalendarUtil.getFirstDayOfWeek(CalendarUtil.getToday()).millis

/**
 * 574 × 7: one day page for each day of every week page.
 */
const val DAY_SIZE = 4018

/**
 * Equals 522 × 7, so the day pages of week page 522 start here, and the last 364 day pages run
 * from here to the end. The code below uses the literal 3654.
 */
const val DAY_INIT_POSITION = 3654 // DAY_SIZE - 364

const val INVALID_POSITION = -1

class WorkViewFragment : BaseWorkViewFragment(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Starts in week mode; in this class month mode only changes button styling, title format and
     * which arrow clicks do anything.
     */
    private var viewTypeEnum: WorkViewTypeEnum = WorkViewTypeEnum.WEEK
    private var tvWeekView: TextView? = null
    private var tvMonthView: TextView? = null
    private var ivPre: ImageView? = null
    private var tvCalendar: TextView? = null//当前日期
    private var tvYear: TextView? = null
    private var ivNext: ImageView? = null
    private var ivSearch: ImageView? = null
    private var srlRefresh: SwipeRefreshLayout? = null

    private var calendarAdapter: WorkViewCalendarPagerAdapter? = null
    private var listAdapter: WorkViewListPagerAdapter? = null

    private var llNewWork: LinearLayout? = null
    private var ivNewWorkCompete: ImageView? = null
    private var tvNewWorkCount: TextView? = null
    private var llNewCorrect: LinearLayout? = null
    private var ivNewCorrectCompete: ImageView? = null
    private var tvNewCorrectCount: TextView? = null

    /**
     * Last value passed to setUserVisibleHint; onResume does its work only when this is true.
     */
    private var isVisibleToUser: Boolean = false


    override fun getResLayoutId() = R.layout.work_view_fragment
    /**
     * Cleared on the first appearance or resume, so only later tab switches trigger onRefresh.
     */
    private var isFirstVisible: Boolean = true
    /**
     * Clears the adapter fields and isInitView so doLazyWork rebuilds both pagers for the new
     * view. vpCalendar and vpWorkList come from the synthetic layout import rather than these
     * lookups.
     */
    override fun initView(rootView: View?) {
        super.initView(rootView)
        isInitView = false
        calendarAdapter = null
        listAdapter = null
        isFirstVisible = true

        tvWeekView = rootView?.findViewById(R.id.tvWeekView)
        tvMonthView = rootView?.findViewById(R.id.tvMonthView)
        ivPre = rootView?.findViewById(R.id.ivPre)
        tvCalendar = rootView?.findViewById(R.id.tvCalendar)
        tvYear = rootView?.findViewById(R.id.tvYear)
        ivNext = rootView?.findViewById(R.id.ivNext)
        ivSearch = rootView?.findViewById(R.id.ivSearch)
        srlRefresh = rootView?.findViewById(R.id.srlRefresh)
        llNewWork = rootView?.findViewById(R.id.llNewWork)
        ivNewWorkCompete = rootView?.findViewById(R.id.ivNewWorkCompete)
        tvNewWorkCount = rootView?.findViewById(R.id.tvNewWorkCount)
        llNewCorrect = rootView?.findViewById(R.id.llNewCorrect)
        ivNewCorrectCompete = rootView?.findViewById(R.id.ivNewCorrectCompete)
        tvNewCorrectCount = rootView?.findViewById(R.id.tvNewCorrectCount)

        val typeface: Typeface = FontProvider.getTypeface(FontType.DIN_MEDIUM)
        tvNewWorkCount?.typeface = typeface
        tvNewCorrectCount?.typeface = typeface

        // The flow-count manager keeps these views and updates them later in
        // showFlowCountOfVisible.
        WorkAnimFlowCountManager.instance.setNewWorkView(tvNewWorkCount, ivNewWorkCompete)
        WorkAnimFlowCountManager.instance.setNewCorrectView(tvNewCorrectCount, ivNewCorrectCompete)

        tvWeekView?.setOnClickListener(this)
        tvMonthView?.setOnClickListener(this)
        tvCalendar?.setOnClickListener(this)
        ivPre?.setOnClickListener(this)
        ivNext?.setOnClickListener(this)
        ivSearch?.setOnClickListener(this)
        llNewWork?.setOnClickListener(this)
        llNewCorrect?.setOnClickListener(this)

        srlRefresh?.setOnRefreshListener(this)
        // calendarAdapter is null at this point, so this call only styles the buttons; the first
        // title is set in doLazyWork.
        onWeekOrMonthChanged(viewTypeEnum)
    }


    override fun onResume() {
        super.onResume()


        // Returns unless Fragment.isVisible holds and setUserVisibleHint marked the tab visible,
        // so a hidden tab neither flags the list visible nor runs the delayed work.
        if (!isVisible || !isVisibleToUser) return

        val xhApplication: XhStuApplication = XhStuApplication.getXhApplication()
        xhApplication.setWorkListVisible(true)
        WorkNoticeUtil.resetRequestRemoveRedByHomeFlag()
        if (isFirstVisible) isFirstVisible = false

        // Runs 200 ms later on a Handler bound to the calling thread's Looper.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                //1.展示新作业
                WorkAnimCountOfWeekManager.instance.showDaysCountOfVisible()
                //2.展示新互批
                WorkAnimFlowCountManager.instance.showFlowCountOfVisible()
                //3.刷新作业列表数据
                notifyWorkList()
            }
        }, 200)
    }

    override fun onPause() {
        super.onPause()
        // Only a visible fragment clears the app-wide flag, matching the isVisible guard in
        // onResume.
        if (!isVisible) return
        val xhApplication: XhStuApplication = XhStuApplication.getXhApplication()
        xhApplication.setWorkListVisible(false)
    }

    /**
     * Keeps the app-wide visibility flag in step with tab switches. After the first appearance,
     * every return to this tab reloads the current week through onRefresh.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser

        val xhApplication: XhStuApplication = XhStuApplication.getXhApplication()
        xhApplication.setWorkListVisible(isVisibleToUser)

        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false
            } else {
                LogUtils.i(TAG, "主界面 setUserVisibleHint，切换tab时需要重新加载数据")
                onRefresh()
            }
        }
    }

    //下拉刷新
    override fun onRefresh() {
        // Pull-to-refresh and tab re-entry reload only the week page now shown in vpCalendar. The
        // spinner is stopped later by RefreshCompleteEvent or WORK_VIEW_CALENDAR_REFRESH.
        calendarAdapter?.getItem(vpCalendar.currentItem)?.onRefresh()
    }

    /**
     * Set once doLazyWork has built the pagers; initView clears it.
     */
    private var isInitView = false

    /**
     * Runs once per view, and each adapter is created only when null. Example: on a Wednesday
     * todayWeekIndex is 2, so the calendar opens at 522 with day index 2 and the list at 3656.
     */
    override fun doLazyWork(tag: String) {
        if (isInitView) return
        var todayWeekIndex: Int = getTodayIndex()
        if (calendarAdapter == null) {
            calendarAdapter = WorkViewCalendarPagerAdapter(childFragmentManager)
            vpCalendar.adapter = calendarAdapter
            // A limit of 1 keeps one page on each side of the current one alive.
            vpCalendar.offscreenPageLimit = 1
            // 522：日历中当前周所在的页
            vpCalendar.setCurrentItem(522, false)
            calendarAdapter?.getItem(522)?.updateDayIndex(todayWeekIndex)
            setCalendarTitle(CalendarUtil.getToday())
            // Listeners are added after the initial setCurrentItem calls, so the start positions
            // trigger no syncing.
            vpCalendar.addOnPageChangeListener(onCalendarPageChangeListener)
        }

        if (listAdapter == null) {
            listAdapter = WorkViewListPagerAdapter(childFragmentManager)
            vpWorkList.adapter = listAdapter
            vpWorkList.offscreenPageLimit = 1
            // 3654：作业列表中当前周第一天所在的页
            val selectPos = 3654 + todayWeekIndex
            vpWorkList.setCurrentItem(selectPos, false)
            vpWorkList.addOnPageChangeListener(onWorkListPageChangeListener)
        }
        isInitView = true
        LogUtils.i(TAG, "$tag，doLazyWork")
    }

    private fun onRefreshComplete() {
        srlRefresh?.isRefreshing = false
    }

    private fun getTodayIndex(): Int {
        // Joda's dayOfWeek runs from Monday = 1 to Sunday = 7, so this gives 0 for Monday through
        // 6 for Sunday.
        return CalendarUtil.getToday().dayOfWeek - 1
    }

    //显示新作业计数
    private fun showWorkCount() {
        WorkAnimFlowCountManager.instance.showFlowCountOfVisible()
    }

    /**
     * Handles at most one pending update per call. If WorkListNotifyManager asks for a full
     * reload, the current week page is reloaded; otherwise a single item is refreshed by
     * studentWorkId on the current day page. Each branch resets its own flag afterwards.
     */
    private fun notifyWorkList() {
        if (isActFinishing()) {
            return
        }
        if (WorkListNotifyManager.isDoWorkRefreshList()) {
            if (vpCalendar != null) {
                val pageList = calendarAdapter?.getItem(vpCalendar.currentItem)
                pageList?.onRefresh()

                WorkListNotifyManager.resetDoWork()
            }
        } else if (WorkListNotifyManager.isRefreshItem() && vpWorkList != null) {
            val currentPosition = vpWorkList.currentItem
            val pageList = listAdapter?.getItem(currentPosition)
            pageList?.notifyItemRefresh(WorkListNotifyManager.studentWorkId)
            WorkListNotifyManager.resetWorkListItem()
        }
    }

    //界面文案更新，需要渲染部分
    fun setCalendarTitle(dateTime: DateTime) {
        // Week mode hides the year and uses CalendarUtil's week title. Month mode shows the
        // four-digit year and an unpadded month number with the month suffix, e.g. month 3 gives
        // 3月.
        var title = when (viewTypeEnum) {
            WorkViewTypeEnum.WEEK -> {
                tvYear?.visibility = View.GONE
                CalendarUtil.getWeekTitle(dateTime)
            }
            WorkViewTypeEnum.MONTH -> {
                tvYear?.visibility = View.VISIBLE

                tvYear?.text = dateTime.toString("yyyy")
                dateTime.toString("M月")
            }
        }
        tvCalendar?.text = title
    }


    /**
     * Month mode only restyles the two buttons and sets no title here.
     */
    private fun onWeekOrMonthChanged(viewTypeEnum: WorkViewTypeEnum) {
        this.viewTypeEnum = viewTypeEnum
        when (viewTypeEnum) {
            WorkViewTypeEnum.WEEK -> {
                var startTimeOfWeek = calendarAdapter?.getItem(vpCalendar.currentItem)?.getStartTimeOfWeek()
                startTimeOfWeek?.let { setCalendarTitle(DateTime(it)) }

                onCheckedMonth(false)
                onCheckedWeek(true)
            }
            WorkViewTypeEnum.MONTH -> {
                onCheckedMonth(true)
                onCheckedWeek(false)
            }
        }


    }

    private fun onCheckedWeek(checked: Boolean) {
        if (checked) {
            tvWeekView?.setBackgroundResource(R.drawable.shape_big_round_bg_alpha_90_ffffff)
            tvWeekView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_2fad94))
        } else {
            tvWeekView?.setBackgroundColor(Color.TRANSPARENT)
            tvWeekView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    private fun onCheckedMonth(checked: Boolean) {
        if (checked) {
            tvMonthView?.setBackgroundResource(R.drawable.shape_big_round_bg_alpha_90_ffffff)
            tvMonthView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_2fad94))
        } else {
            tvMonthView?.setBackgroundColor(Color.TRANSPARENT)
            tvMonthView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    /**
     * Sets the calendar-led flag first, so the calendar listener handles the jump, then animates
     * both pagers to the current week and today's day page.
     */
    private fun onTodayOfWeek() {//本周中的今天
        isViewPagerCalendarDrag = true
        var todayWeekIndex: Int = getTodayIndex()
        vpCalendar.setCurrentItem(522, true)
        calendarAdapter?.getItem(522)?.apply {
            setClearWeekData(true)
            updateDayIndex(todayWeekIndex, false)
        }

        val firstDayOfCurrentWeekTOdayIndex = 3654 + todayWeekIndex
        vpWorkList.setCurrentItem(firstDayOfCurrentWeekTOdayIndex, true)
    }
    //上一周
    private fun onPreWeek() {
        turnWeekPage(-1)
    }

    //下一周
    private fun onNextWeek() {
        turnWeekPage(1)
    }

    @Synchronized
    private fun turnWeekPage(diff: Int) {
        if (diff == 0
                || vpCalendar == null
                || calendarAdapter == null
        ) return
        // Valid targets run from 0 to count − 1. A move past either end is ignored, and the flag
        // is set only when a move happens.
        val totalPage: Int = calendarAdapter!!.count - 1
        val toIndex = vpCalendar!!.currentItem + diff
        if (toIndex in 0..totalPage) {
            isViewPagerCalendarDrag = true
            vpCalendar!!.setCurrentItem(toIndex, true)
        }
    }


    /**
     * true: the calendar pager leads; false: the list leads; null: a move that neither listener
     * follows.
     */
    var isViewPagerCalendarDrag: Boolean? = null
    /**
     * Last scroll state of vpWorkList, used to tell whether it is still settling.
     */
    var viewPagerWorkListState: Int = 0
    /**
     * Day page to move to once vpWorkList stops settling; −1 means none.
     */
    var viewPagerWorkListPendingPosition: Int = -1
    private val onWorkListPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            // A user drag on the list hands control to the list listener.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isViewPagerCalendarDrag = false
            }

            //获取每次动画结束后最终的那个viewPagerWorkListPendingPosition，在onPageScrollStateChanged IDLE的时候处理
            if (viewPagerWorkListState == ViewPager.SCROLL_STATE_SETTLING
                    && state == ViewPager.SCROLL_STATE_IDLE
                    && viewPagerWorkListPendingPosition != -1
            ) {
                // The queued page is applied only on a settling-to-idle change, posted so it runs
                // after this callback returns, then cleared to −1.
                vpWorkList.post(object : Runnable {
                    override fun run() {
                        vpWorkList.setCurrentItem(viewPagerWorkListPendingPosition, true)
                        viewPagerWorkListPendingPosition = -1
                    }
                })
            }

            viewPagerWorkListState = state
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // Acts only when the list was dragged (flag false); calendar-led and tap-led moves are
            // ignored here.
            if (isViewPagerCalendarDrag != false) return
            listAdapter?.getItem(position)?.updateArguments(position)
            LogUtils.i(TAG, "作业onPageSelected")

            var workListOffset = position - 3654
            // Floor division keeps negative offsets in the right week: offset 9 gives 1, −1 gives
            // 0/7 − 1 = −1, −7 gives −1, and −8 gives −2.
            val calendarVpStartPositionInWorkList = if (workListOffset >= 0) (workListOffset / 7) else ((workListOffset + 1) / 7 - 1)
            var calendarCurrentItem = vpCalendar.currentItem
            // This setCurrentItem is not animated, and with the flag false the calendar listener
            // ignores the selection it causes.
            if (calendarCurrentItem - 522 != calendarVpStartPositionInWorkList) {
                calendarCurrentItem = 522 + calendarVpStartPositionInWorkList
                vpCalendar.setCurrentItem(calendarCurrentItem)
            }

            val pageWeek = calendarAdapter?.getItem(calendarCurrentItem)
            pageWeek?.setClearWeekData(false)
            // position % 7 is the weekday because 3654 is a multiple of 7: page 3658 gives 4.
            pageWeek?.updateDayIndex(position % 7)
            val startTimeOfWeek = pageWeek?.getStartTimeOfWeek()
            startTimeOfWeek?.let { setCalendarTitle(DateTime(it)) }
        }
    }

    private val onCalendarPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isViewPagerCalendarDrag = true
            }

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // Acts only on calendar-led moves. It compares the new week (position − 522) with the week
        // of the current day page and, if they differ, moves the list by whole weeks so the
        // weekday is kept. Example: list at 3656 (offset 2, week 0) and calendar moved to 523: the
        // list goes to 3663 and the new week page selects day 2.
        override fun onPageSelected(position: Int) {
            if (isViewPagerCalendarDrag != true) return
            LogUtils.i("WorkView", "onPageSelected-->$position")
            val calendarInWorkViewPagerIndex = (position - 522)
            var workListOffset = vpWorkList.currentItem - 3654
            val vpCalendarStartPositionOfCurrentWorklist = if (workListOffset >= 0) (workListOffset / 7) else ((workListOffset + 1) / 7 - 1)
            if (calendarInWorkViewPagerIndex != vpCalendarStartPositionOfCurrentWorklist) {
                val workListTo = vpWorkList.currentItem + 7 * (calendarInWorkViewPagerIndex - vpCalendarStartPositionOfCurrentWorklist)
                // While the list is still settling, the target is queued instead and applied by
                // the list listener once it goes idle.
                if (viewPagerWorkListState != ViewPager.SCROLL_STATE_SETTLING) {//作业列表非滑动状态
                    vpWorkList.setCurrentItem(workListTo, true)
                } else {//作业列表正在滑动状态，更新pending position
                    viewPagerWorkListPendingPosition = workListTo
                }

                val calendarDiffNotStartOfMonth = workListOffset % 7
                // Turns the list offset into a weekday from 0 to 6: offset −1 gives −1 % 7 = −1,
                // then 7 − 1 = 6.
                var selectIndex = if (calendarDiffNotStartOfMonth >= 0) calendarDiffNotStartOfMonth else (7 + calendarDiffNotStartOfMonth)
                val pageWeek = calendarAdapter?.getItem(position)
                pageWeek?.setClearWeekData(true)
                pageWeek?.updateDayIndex(selectIndex, false)
                val startTimeOfWeek = pageWeek?.getStartTimeOfWeek()
                startTimeOfWeek?.let { setCalendarTitle(DateTime(it)) }
            }


        }
    }


    /**
     * Day taps set the flag to null so neither listener reacts to the list move. The target is day
     * page 3654 + selectIndex: it is queued if the list is still settling, otherwise selected and
     * loaded at once.
     */
    override fun onMessageEvent(event: MessageEvent) {
        if (isActFinishing()) {
            return
        }
        if (event.type == MessageEvent.Type.WORK_VIEW_CALENDAR_DAY_CLICK) {
            if (event.data is Int) {
                val selectIndex = event.data as Int

                isViewPagerCalendarDrag = null
                var workListTo = 3654 + selectIndex
                if (viewPagerWorkListState != ViewPager.SCROLL_STATE_SETTLING) {//作业列表非滑动状态
                    vpWorkList.setCurrentItem(workListTo, true)
                    val listData = listAdapter?.getItem(workListTo)
                    listData?.doLazyWork("点击周天后 刷新列表 onMessageEvent")
                } else {//作业列表正在滑动状态，更新pending position
                    viewPagerWorkListPendingPosition = workListTo
                }
            }

        } else if (event.type == MessageEvent.Type.WORK_VIEW_CALENDAR_REFRESH) {
            // Calendar refresh events load the matching day page through onLoadDataForListEmpty
            // and stop the pull-to-refresh spinner.
            if (event.data is Int) {
                val selectIndex = event.data as Int
                isViewPagerCalendarDrag = null
                val workListTo = 3654 + selectIndex
                listAdapter?.getItem(workListTo)?.onLoadDataForListEmpty("刷新列表 onMessageEvent")
                onRefreshComplete()
            }
        }

    }

    /**
     * Each EventBus handler here runs on the main thread and returns early if isActFinishing
     * reports true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshWorkListEvent(event: RefreshWorkListEvent) {
        if (isActFinishing()) {
            return
        }
        onRefresh()//下拉刷新
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWorkFlowEvent(event: WorkOfWeekCountsEvent) {
        if (isActFinishing()) {
            return
        }
        showWorkCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshCompeteEvent(event: RefreshCompleteEvent) {
        if (isActFinishing()) {
            return
        }
        onRefreshComplete()
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View?) {
        // In month mode the previous and next buttons do nothing, and tapping the date title only
        // re-applies month mode.
        when (v?.id) {
            R.id.tvWeekView -> {
                onWeekOrMonthChanged(WorkViewTypeEnum.WEEK)
            }
            R.id.tvMonthView -> {
                onWeekOrMonthChanged(WorkViewTypeEnum.MONTH)
            }
            R.id.tvCalendar -> {
                when (viewTypeEnum) {
                    WorkViewTypeEnum.WEEK -> {
                        onTodayOfWeek()
                    }
                    WorkViewTypeEnum.MONTH -> {
                        onWeekOrMonthChanged(WorkViewTypeEnum.MONTH)
                    }
                }
            }
            R.id.ivPre -> {
                when (viewTypeEnum) {
                    WorkViewTypeEnum.WEEK -> {
                        onPreWeek()
                    }
                    else -> {}
                }
            }
            R.id.ivNext -> {
                when (viewTypeEnum) {
                    WorkViewTypeEnum.WEEK -> {
                        onNextWeek()
                    }
                    else -> {}
                }
            }
            R.id.ivSearch -> {
                RouteManager.toSearchActivity(context, SubjectEnum.DEFAULT.value)
            }

            // The new-work and new-correct panels open the same route with different numeric
            // codes.
            R.id.llNewWork -> {
                RouteManager.toUnFinishAct(context, 10001)
            }
            R.id.llNewCorrect -> {
                RouteManager.toUnFinishAct(context, 1002)

            }
        }
    }

    companion object {
        const val TAG = "WorkViewFragment"

        fun newInstance(): WorkViewFragment {
            return WorkViewFragment()
        }
    }
}
