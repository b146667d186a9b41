/*
 * Shows a week strip and a day-by-day work list as two linked pagers that share one selected date,
 * selectDateTime. The week pager has 500 pages of DaysItemFragment, kept in weekMap, with the
 * selected date's week on the center page. When a week page reports its dates, setWorkView
 * rebuilds the work pager with one WorkListFragment per day plus an extra page at each end. Day
 * clicks, work-list swipes and week swipes each update selectDateTime, refresh every cached week
 * page and report to the outside listeners. The listeners are assigned on the instance by
 * newInstance and are not stored in the arguments bundle.
 */
package com.xh.acldstu.module.work.ui.impl

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseFragment
import com.xh.acldstu.module.calendarview.CalendarUtil
import com.xh.acldstu.module.calendarview.CalendarViewPager
import com.xh.acldstu.module.calendarview.OnCheckedDaysItemListener
import com.xh.acldstu.module.calendarview.OnDateSelectListener
import com.xh.acldstu.module.calendarview.OnDayClickListener
import com.xh.acldstu.module.calendarview.OnTodoCountChangedListener
import com.xh.acldstu.module.calendarview.OnWeekChangedListener
import com.xh.acldstu.module.calendarview.OnWeekInitWorkListListener
import com.xh.acldstu.module.calendarview.OnWorkItemClickListener
import com.xh.acldstu.module.calendarview.ScrollDirectionEnum
import com.xh.acldstu.module.work.presenter.impl.WeekCalendarPresenter
import com.xh.acldstu.module.work.ui.IWeekCalendarView
import org.joda.time.DateTime

class WeekCalendarFragment : BaseFragment<IWeekCalendarView, WeekCalendarPresenter>(), IWeekCalendarView {

    private var vpWorkList: CalendarViewPager? = null
    private var vpWeekCalendar: CalendarViewPager? = null

    //选择的日期
    internal var selectDateTime = CalendarUtil.getToday()
    //待办数量改变监听, 全局的
    private var onTodoCountChangedListener: OnTodoCountChangedListener? = null
    private var lastStudentWorkId: String? = null
    //内部adapter
    internal var workPagerAdapter: WorkListPageAdapter? = null
    //当前的滚动方向
    private var directionEnum = ScrollDirectionEnum.DEFAULT
    //外部日期选择监听
    internal var onDateSelectListener: OnDateSelectListener? = null
    //周变化监听
    private var onWeekChangedListener: OnWeekChangedListener? = null
    //作业项点击监听
    private var onWorkItemClickListener: OnWorkItemClickListener? = null
    //每天的内容
    private val workListData = mutableListOf<WorkListFragment>()
    //周日历adapter
    private var weekPagerAdapter: WeekPagerAdapter? = null
    //fragment映射与切换
    internal val weekMap: MutableMap<Int, DaysItemFragment> = mutableMapOf()

    override fun getBundleData() {
        // The date falls back to today when the argument is missing; the student work id is passed
        // on to every WorkListFragment that setWorkView creates.
        selectDateTime = arguments?.getSerializable(KEY_SELECTED_DATE_TIME) as DateTime? ?: CalendarUtil.getToday()
        lastStudentWorkId = arguments!!.getString(KEY_STUDENT_WORK_ID)
    }

    override fun initView() {
        super.initView()

        vpWeekCalendar = mRootView?.findViewById(R.id.vpWeekCalendar)
        vpWorkList = mRootView?.findViewById(R.id.vpWorkList)

        // Both page listeners are registered before setDateView sets the adapter and jumps to the
        // center page, so they also receive that first page change.
        vpWeekCalendar?.addOnPageChangeListener(WeekPagerChangedListener())
        vpWorkList?.addOnPageChangeListener(WorkPagerChangedListener())

        setDateView()
    }

    /**
     * 设置日期控件
     */
    private fun setDateView() {
        // Resetting the direction keeps a stale swipe direction from being reported with the first
        // week shown after a rebuild.
        directionEnum = ScrollDirectionEnum.DEFAULT

        // The center page shows the week that starts on this date. Page p shows the week (p -
        // CENTER_POSITION) weeks away, so page 252 is two weeks later.
        val startDateTime = CalendarUtil.getFirstDayOfWeekTime(selectDateTime)

        weekPagerAdapter = WeekPagerAdapter(startDateTime, childFragmentManager)

        vpWeekCalendar?.adapter = weekPagerAdapter
        vpWeekCalendar?.setCurrentItem(CENTER_POSITION, true)
    }

    /**
     * 设置作业项内容
     */
    internal fun setWorkView(dateTimes: List<DateTime>) {
        // The old day fragments are removed synchronously first. FragmentPagerAdapter looks for an
        // existing fragment by a tag built from the position, so a new adapter would otherwise
        // reattach the old fragments at the same positions.
        childFragmentManager.beginTransaction().apply {
            childFragmentManager.fragments?.forEach {
                if (it is WorkListFragment)
                    this.remove(it)
            }
        }.commitNowAllowingStateLoss()

        workListData.clear()

        // For seven dates the list gets nine pages: the previous week's Sunday, the seven days,
        // then the next week's Monday. One date gives only the Sunday page and that day, because
        // when uses the first branch that matches. No dates leaves the list empty.
        dateTimes.forEachIndexed { index, dateTime ->
            when (index) {
                0 -> {
                    //周的第一个
                    WorkListFragment.newInstance(dateTime.dayOfWeek().withMaximumValue().minusWeeks(1),
                            WorkListFragment.DateStatusEnum.PREVIOUS_SUNDAY,
                            selectDateTime,
                            lastStudentWorkId,
                            onWorkItemClickListener).apply {
                        workListData.add(this)
                    }
                    workListData.add(WorkListFragment.newInstance(dateTime,
                            WorkListFragment.DateStatusEnum.THE_WEEK,
                            selectDateTime,
                            lastStudentWorkId,
                            onWorkItemClickListener))
                }
                dateTimes.size - 1 -> {
                    //周的最后一个
                    workListData.add(WorkListFragment.newInstance(dateTime,
                            WorkListFragment.DateStatusEnum.THE_WEEK,
                            selectDateTime,
                            lastStudentWorkId,
                            onWorkItemClickListener))
                    // The minimum day-of-week is Monday, so this is the Monday of the last date's
                    // week moved forward one week.
                    WorkListFragment.newInstance(dateTime.dayOfWeek().withMinimumValue().plusWeeks(1),
                            WorkListFragment.DateStatusEnum.NEXT_MONDAY,
                            selectDateTime,
                            lastStudentWorkId,
                            onWorkItemClickListener).apply {
                        workListData.add(this)
                    }
                }
                else -> {
                    //其它的
                    WorkListFragment.newInstance(dateTime,
                            WorkListFragment.DateStatusEnum.THE_WEEK,
                            selectDateTime,
                            lastStudentWorkId,
                            onWorkItemClickListener).apply {
                        workListData.add(this)
                    }

                }
            }
        }

        // With the limit equal to the page count, every day page stays alive while the user
        // swipes.
        vpWorkList?.offscreenPageLimit = workListData.size

        workPagerAdapter = WorkListPageAdapter(workListData, childFragmentManager)
        vpWorkList?.adapter = workPagerAdapter

        //设置当前选中
        workPagerAdapter?.run {
            // Opens the page for the selected date, or the first page when no day matches.
            setSelectedWorkListCurrentItem(this.getPositionOfDay(selectDateTime))
        }
    }

    internal fun setSelectedCurrentItem(position: Int) {
        vpWeekCalendar?.currentItem = position
    }

    internal fun setSelectedWorkListCurrentItem(position: Int) {
        vpWorkList?.currentItem = position
    }

    fun onPreWeek() {
        directionEnum = ScrollDirectionEnum.RIGHT

        turnPage(-1)
    }

    fun onNextWeek() {
        directionEnum = ScrollDirectionEnum.LEFT

        turnPage(1)
    }

    @Synchronized
    private fun turnPage(diff: Int) {
        // The early return makes the method do nothing when the view or adapter is not set up yet.
        if (diff == 0 || vpWeekCalendar == null || weekPagerAdapter == null) return

        val maxPosition = weekPagerAdapter!!.count - 1
        val position = vpWeekCalendar!!.currentItem
        val newPosition = position + diff

        // A move past the first or last week page is dropped rather than clamped.
        if (newPosition in 0..maxPosition) {
            vpWeekCalendar!!.setCurrentItem(newPosition, true)
        }
    }

    /**
     * Only the work list page that is showing gets the refresh; the other day pages are not told.
     */
    fun notifyItemList(studentWorkId: String?) {
        if (workPagerAdapter == null || vpWorkList == null) return

        val currentItem = vpWorkList!!.currentItem

        // The range check covers an empty list and a current item left over from an older, longer
        // list.
        if (currentItem in 0 until workListData.size) {
            workListData[currentItem].notifyItemList(studentWorkId)
        }
    }

    override fun layoutId(): Int = R.layout.fragment_week_calendar

    override fun initPresenter(): WeekCalendarPresenter = WeekCalendarPresenter()

    inner class WeekPagerAdapter(
            val startTime: DateTime,
            fm: FragmentManager) : FragmentPagerAdapter(fm) {

        // Week pages are created once per position and kept in weekMap. A page that is asked for
        // again only gets the current selected date and refreshes its checked state.
        override fun getItem(position: Int): Fragment {
            var fragment = weekMap[position]

            if (fragment != null) {
                fragment.run {
                    setSelectDateTime(selectDateTime)
                    setCheckedSelectDateTime()
                }
            } else {
                // The new page gets its own position and the center position, which it can use to
                // work out its week from startTime.
                DaysItemFragment.newInstance(position,
                        CENTER_POSITION,
                        true,
                        startTime,
                        selectDateTime,
                        object : OnDayClickListener {
                            override fun onDayClick(position: Int, dateTime: DateTime, inBetweenTime: Boolean, locationY: Int) {
                                // The clicked date becomes the shared selection. Every cached week
                                // page is then refreshed so that at most one day shows as checked
                                // across weeks.
                                selectDateTime = dateTime
                                //刷新状态
                                weekMap.values.forEach {
                                    it.run {
                                        setSelectDateTime(selectDateTime)
                                        setCheckedSelectDateTime()
                                    }
                                }

                                //切换到其它界面时，设置默认选中、刷新数据（变色等）
                                onDateSelectListener?.run {
                                    this.onDateSelect(selectDateTime)
                                }

                                //作业列表切换到选中的日期
                                workPagerAdapter?.run {
                                    // Moving the work pager also fires
                                    // WorkPagerChangedListener.onPageSelected for the day it lands
                                    // on.
                                    setSelectedWorkListCurrentItem(this.getPositionOfDay(dateTime))
                                }
                            }
                        },
                        object : OnCheckedDaysItemListener {
                            override fun onCheckedDaysItem(position: Int) {
                                setSelectedCurrentItem(position)
                            }
                        },
                        onTodoCountChangedListener,
                        object : OnWeekInitWorkListListener {
                            override fun onWeekInitWorkList(position: Int, dateTimes: List<DateTime>) {
                                // The position argument is not used, so any week page that reports
                                // its dates replaces the whole work list.
                                setWorkView(dateTimes)
                            }

                        }
                ).apply {
                    fragment = this
                }

                weekMap[position] = fragment!!
            }

            return fragment!!
        }

        override fun getCount(): Int = MAX_WEEK_COUNT

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes ViewPager treat every page as changed whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE
        }
    }

    inner class WorkListPageAdapter(
            private val workListData: List<WorkListFragment>,
            fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Finds the first page whose start date is on the same day as dateTime. It returns 0, the
         * previous-Sunday page, when nothing matches.
         */
        fun getPositionOfDay(dateTime: DateTime): Int {
            workListData.forEachIndexed { index, workListFragment ->
                val startDateTime = workListFragment.startDateTime

                if (CalendarUtil.isSameDay(startDateTime, dateTime)) {
                    return index
                }
            }

            return 0
        }

        override fun getItem(position: Int): Fragment {
            return workListData[position]
        }

        override fun getCount(): Int = workListData.size

        /**
         * Returns POSITION_NONE so a rebuilt day list is not shown with stale pages.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    private inner class WorkPagerChangedListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            workListData[position].run {
                // The selection moves to the page's date before the edge check, so it changes even
                // when the page is an edge page.
                selectDateTime = startDateTime

                if (dateStatus != null) {
                    //周改变监听：相邻周回调，当前周不回调
                    when (dateStatus) {
                        WorkListFragment.DateStatusEnum.PREVIOUS_SUNDAY,
                        WorkListFragment.DateStatusEnum.NEXT_MONDAY -> {
                            // Swiping onto the extra Sunday or Monday page reports a week change
                            // and returns early. In that case the week pages are not refreshed and
                            // onDateSelectListener is not called.
                            onWeekChangedListener?.run {
                                this.onWeekChangedOfWorkList(startDateTime)

                            }

                            return
                        }
                        else -> {}
                    }
                }
            }

            //切换到无缝相邻界面时，设置默认选中、刷新数据（变色等）
            weekMap.values.forEach {
                it.run {
                    setSelectDateTime(selectDateTime)
                    setCheckedSelectDateTime()
                }
            }

            onDateSelectListener?.run {
                this.onDateSelect(selectDateTime)
            }
        }
    }

    private inner class WeekPagerChangedListener : ViewPager.OnPageChangeListener {
        /**
         * Holds the pixel offset from the previous scroll callback. It starts at -1, so the first
         * nonzero offset counts as increasing.
         */
        private var lastValue = -1

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // A zero offset means the pager has settled, so the direction is left unchanged. A
            // growing offset, such as 10 then 40, gives LEFT. An offset that shrinks or stays the
            // same, such as 40 then 10, gives RIGHT.
            if (positionOffset != 0f) {
                if (lastValue >= positionOffsetPixels) {
                    //手指从右向左拉到底，显示上一个值
                    directionEnum = ScrollDirectionEnum.RIGHT
                } else if (lastValue < positionOffsetPixels) {
                    //手指从左向右拉到底，显示下一个值
                    directionEnum = ScrollDirectionEnum.LEFT
                }
            }

            lastValue = positionOffsetPixels
        }

        override fun onPageSelected(position: Int) {
            // This reports the direction set by the latest scroll, or the one set by onPreWeek or
            // onNextWeek.
            onWeekChanged(position)
        }

    }

    /**
     * 根据位置计算所选的周并回调周变化
     */
    private fun onWeekChanged(position: Int) {
        // With the center page on the week starting at startTime, position 249 gives one week
        // earlier. CalendarUtil then gives that week's first and last day.
        val startDateTime = getStartDateTime().plusWeeks(position - CENTER_POSITION)
        val firstDayOfWeek = CalendarUtil.getFirstDayOfWeek(startDateTime)
        val lastDayOfWeek = CalendarUtil.getLastDayOfWeek(startDateTime)

        onWeekChangedListener?.run {
            this.onWeekChanged(directionEnum, startDateTime, firstDayOfWeek, lastDayOfWeek)
        }
    }

    private fun getStartDateTime(): DateTime {
        // Before setDateView has run there is no adapter, so the selected date is used as the
        // start.
        return weekPagerAdapter?.run {
            this.startTime
        } ?: selectDateTime
    }

    companion object {
        const val KEY_STUDENT_WORK_ID = "KeyStudentWorkId"
        private const val KEY_SELECTED_DATE_TIME = "KeySelectedDateTime"
        /**
         * There are 500 week pages and the center is 250, which leaves 250 weeks before the
         * starting week and 249 after it.
         */
        private const val MAX_WEEK_COUNT = 500
        private const val CENTER_POSITION = MAX_WEEK_COUNT / 2

        fun newInstance(selectDateTime: DateTime,
                        lastStudentWorkId: String?,
                        listener: OnDateSelectListener,
                        onWeekChangedListener: OnWeekChangedListener,
                        onTodoCountChangedListener: OnTodoCountChangedListener,
                        onWorkItemClickListener: OnWorkItemClickListener?): WeekCalendarFragment {
            val fragment = WeekCalendarFragment()
            val args = Bundle()

            args.putSerializable(KEY_SELECTED_DATE_TIME, selectDateTime)
            args.putString(KEY_STUDENT_WORK_ID, lastStudentWorkId)
            fragment.arguments = args
            //设置日期选择和周变化监听
            fragment.onDateSelectListener = listener
            fragment.onWeekChangedListener = onWeekChangedListener
            //设置todo数量改变监听
            fragment.onTodoCountChangedListener = onTodoCountChangedListener
            //设置作业项点击监听
            fragment.onWorkItemClickListener = onWorkItemClickListener

            return fragment
        }
    }
}
