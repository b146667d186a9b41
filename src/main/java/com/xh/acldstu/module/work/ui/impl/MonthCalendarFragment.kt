/*
 * Shows a month calendar as a 100-page ViewPager that starts on the month of the selected date,
 * with a fixed seven-column weekday header above it. Each page is a DaysItemFragment built from
 * its pager position, the center position and the adapter's start month. Pages are cached in
 * monthMap and refreshed with the current selection when reused. A day click stores the date in
 * selectDateTime and goes to one of two listeners, chosen by whether the date is in range. Page
 * changes, from swipes or from onPreMonth/onNextMonth, are turned back into a real month and
 * reported with its start and end bounds.
 */
package com.xh.acldstu.module.work.ui.impl

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.xh.acldstu.R
import com.xh.acldstu.base.BaseFragment
import com.xh.acldstu.module.calendarview.CalendarUtil
import com.xh.acldstu.module.calendarview.CalendarViewPager
import com.xh.acldstu.module.calendarview.OnCheckedDaysItemListener
import com.xh.acldstu.module.calendarview.OnDateSelectListener
import com.xh.acldstu.module.calendarview.OnDayClickListener
import com.xh.acldstu.module.calendarview.OnMonthChangeListener
import com.xh.acldstu.module.work.presenter.impl.MonthCalendarPresenter
import com.xh.acldstu.module.work.ui.IMonthCalendarView
import com.zalnerex.service.date.Week

import org.joda.time.DateTime

/**
 *  function description : 月日历
 */
class MonthCalendarFragment : BaseFragment<IMonthCalendarView, MonthCalendarPresenter>(), IMonthCalendarView,
        ViewPager.OnPageChangeListener {

    private var rlvGridWeek: RecyclerView? = null
    private var vpMonthCalendar: ViewPager? = null
    private var onDateSelectListener: OnDateSelectListener? = null
    private var monthPagerAdapter: MonthPagerAdapter? = null
    /**
     * The selection shared by every page. It starts as today, is replaced from the arguments in
     * getBundleData, and is overwritten on each day click.
     */
    private var selectDateTime: DateTime = CalendarUtil.getToday()

    /**
     * Caches day pages by pager position, so getItem returns the same instance for a position
     * instead of building a new one.
     */
    private val monthMap = mutableMapOf<Int, DaysItemFragment>()
    private var onMonthChangeListener: OnMonthChangeListener? = null
    private var onSelectedNotBetweenDateListener: OnSelectedNotBetweenDateListener? = null


    companion object {

        private const val KEY_SELECTED_DATE_TIME = "KeySelectedDateTime"

        private const val MAX_MONTH_COUNT = 100   // 最大月份数

        /**
         * Equals 50 and shows the start month. Pages 0..49 are earlier months and 51..99 are later
         * ones.
         */
        private const val CENTER_POSITION = MAX_MONTH_COUNT / 2

        /**
         * Only the date goes into the arguments bundle. The three listeners are kept in fields,
         * and this is the only place they are set.
         */
        fun newInstance(selectDateTime: DateTime, listener: OnDateSelectListener,
                        onMonthChangeListener: OnMonthChangeListener,
                        onSelectedNotBetweenDateListener: OnSelectedNotBetweenDateListener): MonthCalendarFragment {
            val fragment = MonthCalendarFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_SELECTED_DATE_TIME, selectDateTime)
            fragment.arguments = bundle
            fragment.onDateSelectListener = listener
            fragment.onMonthChangeListener = onMonthChangeListener
            fragment.onSelectedNotBetweenDateListener = onSelectedNotBetweenDateListener
            return fragment
        }
    }

    override fun layoutId(): Int = R.layout.fragment_month_calendar

    override fun getBundleData() {
        // Falls back to today when there are no arguments or no date under the key.
        selectDateTime = arguments?.getSerializable(KEY_SELECTED_DATE_TIME) as DateTime? ?: CalendarUtil.getToday()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        super.initView()
        rlvGridWeek = mRootView?.findViewById(R.id.rlvGridWeek)
        vpMonthCalendar = mRootView?.findViewById<CalendarViewPager>(R.id.vpMonthCalendar)
        rlvGridWeek?.layoutManager = GridLayoutManager(context, 7)
        rlvGridWeek?.adapter = WeekAdapter()
        vpMonthCalendar?.addOnPageChangeListener(this)
        setDateView()
    }

    private fun setDateView() {
        // The adapter's startTime is the first day of the selected month, and every page month is
        // counted from it.
        monthPagerAdapter = MonthPagerAdapter(CalendarUtil.getFirstDayOfMonthTime(selectDateTime), childFragmentManager)
        vpMonthCalendar?.adapter = monthPagerAdapter
        // Opens on the center page, so the selected month is shown first with room to move 50
        // months back and 49 forward.
        vpMonthCalendar?.setCurrentItem(CENTER_POSITION, true)
    }

    /**
     * 设置Item位置
     */
    private fun setSelectedCurrentItem(position: Int) {
        vpMonthCalendar?.currentItem = position
    }

    fun onPreMonth() {
        turnPage(-1)
    }

    fun onNextMonth() {
        turnPage(1)
    }

    @Synchronized
    private fun turnPage(diff: Int) {
        val pagerAdapter = monthPagerAdapter
        val pager = vpMonthCalendar
        // Does nothing for a zero step or before initView has created the pager and adapter.
        if (diff == 0 || pager == null || pagerAdapter == null) {
            return
        }
        // This is the last valid index, 99. A step that lands outside 0..99 is dropped, so
        // onPreMonth on page 0 has no effect.
        val count = pagerAdapter.count - 1
        val position = pager.currentItem + diff
        if (position in 0..count) {
            pager.setCurrentItem(position, true)
        }
    }


    private fun getStartDateTime(): DateTime {
        // Uses the selection until the adapter exists.
        return monthPagerAdapter?.startTime ?: selectDateTime
    }

    /**
     * 月份改变
     *
     * @param position pager position
     */
    private fun onMonthChange(position: Int) {
        // 因为得到是真实的时间，并不是pager的position
        val date = getStartDateTime().plusMonths(position - CENTER_POSITION)
        // Example: with startTime in March, position 52 gives an offset of +2, so date falls in
        // May. The bounds come from CalendarUtil's offset helpers on the first and last day of
        // that month, then are set to 00:00:00.000 and 23:59:59.000.
        val time = CalendarUtil.getLastDayOfMonth(date)
        val startDateTime = CalendarUtil.getFirstDaysOfMonthOffset(date).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
        val endDateTime = CalendarUtil.getLastDaysOfMonthOffset(time).withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0)
        onMonthChangeListener?.onMonthChanged(date, startDateTime, endDateTime)

    }

    override fun onPageSelected(position: Int) {
        onMonthChange(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun initPresenter(): MonthCalendarPresenter = MonthCalendarPresenter()

    override fun onDestroyView() {
        // Removed before super, so the pager stops sending page events once the view is gone.
        vpMonthCalendar?.removeOnPageChangeListener(this)
        super.onDestroyView()
    }


    /**
     * Inner, so pages read and write the fragment's selectDateTime and monthMap.
     */
    inner class MonthPagerAdapter(val startTime: DateTime, fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int = MAX_MONTH_COUNT

        override fun getItem(position: Int): Fragment {
            val oldFragment = monthMap[position]
            if (oldFragment != null) {
                // A cached page gets the latest selection before it is returned, because a click
                // on another page may have changed it.
                oldFragment.setSelectDateTime(selectDateTime)
                oldFragment.setCheckedSelectDateTime()
                return oldFragment
            } else {
                // A new page receives its position, CENTER_POSITION, startTime and the current
                // selection.
                val dayFragment = DaysItemFragment.newInstance(position, CENTER_POSITION, false,
                        startTime, selectDateTime, object : OnDayClickListener {
                    override fun onDayClick(position: Int, dateTime: DateTime, inBetweenTime: Boolean, locationY: Int) {
                        // The selection is stored before either listener runs, so pages created or
                        // reused later see the new date.
                        selectDateTime = dateTime
                        if (inBetweenTime) {
                            onDateSelectListener?.onDateSelect(selectDateTime)
                        } else {
                            onSelectedNotBetweenDateListener?.onSelectedNotBetweenDate(selectDateTime)
                        }
                    }
                }, object : OnCheckedDaysItemListener {
                    override fun onCheckedDaysItem(position: Int) {
                        // Lets a page move the pager to a given position.
                        setSelectedCurrentItem(position)
                    }
                }, null, null)

                monthMap[position] = dayFragment
                return dayFragment
            }
        }

        override fun getItemPosition(ob: Any): Int {
            // POSITION_NONE makes the pager treat every item as changed whenever the data set is
            // reported as changed.
            return POSITION_NONE
        }
    }


    private inner class WeekAdapter : RecyclerView.Adapter<WeekAdapter.WeekViewHolder>() {

        /**
         * Monday comes first, and this order sets the header columns left to right.
         */
        private val weeks = mutableListOf<Week>().apply {
            add(Week.MONDAY)
            add(Week.TUESDAY)
            add(Week.WEDNESDAY)
            add(Week.THURSDAY)
            add(Week.FRIDAY)
            add(Week.SATURDAY)
            add(Week.SUNDAY)
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeekViewHolder {
            val rootView = LayoutInflater.from(context).inflate(R.layout.calendar_item_week_header, parent,
                    false)
            return WeekViewHolder(rootView)
        }

        fun getItem(position: Int): Week {
            return weeks[position]
        }

        override fun onBindViewHolder(holder: WeekViewHolder, position: Int) {
            holder?.bindData(getItem(position))
        }

        override fun getItemCount(): Int {
            // Fixed at seven, which matches the size of weeks and the grid span set in initView.
            return 7
        }


        inner class WeekViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

            private val tvWeek = rootView.findViewById<View>(R.id.tvWeek) as TextView

            fun bindData(week: Week) {
                tvWeek.text = week.cn_s
            }
        }
    }


    /**
     * Called when a clicked day has inBetweenTime false, in place of OnDateSelectListener.
     */
    interface OnSelectedNotBetweenDateListener {

        /**
         * 当选择的日期不在时间范围内
         *
         * @param selectDate 选择的日期
         */
        fun onSelectedNotBetweenDate(selectDate: DateTime)
    }
}
