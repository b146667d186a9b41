/*
 * Shows one page of a paged calendar, either a single seven-day week row or a month grid of days
 * with their work counts. The page's offset from centerPosition shifts startTime by that many
 * weeks or months to choose the range it shows. Each page loads its data only once, from initView
 * if it is the center page or already visible, otherwise on its first setUserVisibleHint(true).
 * Week data returns through a callback that builds the day items here, while month data is handed
 * to DaysItemPresenter. The host changes the selected day with setSelectDateTime followed by
 * setCheckedSelectDateTime, and it receives clicks, check changes, to-do counts and week dates
 * through the listeners that newInstance sets.
 */
package com.xh.acldstu.module.work.ui.impl

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseFragment
import com.xh.acldstu.base.RequestCallback
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.module.calendarview.CalendarUtil
import com.xh.acldstu.module.calendarview.OnCheckedDaysItemListener
import com.xh.acldstu.module.calendarview.OnDayClickListener
import com.xh.acldstu.module.calendarview.OnTodoCountChangedListener
import com.xh.acldstu.module.calendarview.OnWeekInitWorkListListener
import com.xh.acldstu.module.calendarview.PropertyAnimatorUtil
import com.xh.acldstu.module.work.adapter.DaysItemAdapter
import com.xh.acldstu.module.work.bean.DaysItemBean
import com.xh.acldstu.module.work.presenter.impl.DaysItemPresenter
import com.xh.acldstu.module.work.ui.IDaysItemView
import com.xh.acldstu.utils.DividerItemDecoration
import org.joda.time.DateTime

/**
 * 日期
 */
class DaysItemFragment : BaseFragment<IDaysItemView, DaysItemPresenter>(), IDaysItemView {
    /**
     * Index of the page that shows startTime itself; every other page shows startTime shifted by
     * (position - centerPosition) weeks or months.
     */
    private var centerPosition: Int = 0

    var position: Int = 0
        private set

    /**
     * True loads a seven-day row through getWorkDaysDataOfWeek; false loads a month grid through
     * getWorkDaysData. It defaults to true when the argument is absent.
     */
    private var isWeek: Boolean = true

    /**
     * Assigned in getBundleData, which must run before initView starts a load, or the access
     * throws.
     */
    private lateinit var startTime: DateTime

    /**
     * The day drawn as checked. It changes on in-range day clicks and through setSelectDateTime.
     */
    private var selectDateTime: DateTime = CalendarUtil.getToday()

    private var adapter: DaysItemAdapter? = null

    /**
     * True while the page still owes its first load. It stays false until initView runs, so a
     * visibility hint that arrives before the view exists starts no request; initView then checks
     * userVisibleHint itself.
     */
    private var isFirstVisible: Boolean = false

    private var onDayClickListener: OnDayClickListener? = null

    private var onCheckedDaysItemListener: OnCheckedDaysItemListener? = null

    private var onTodoCountChangedListener: OnTodoCountChangedListener? = null

    private var onWeekInitWorkListListener: OnWeekInitWorkListListener? = null

    private var rlvGridDays: RecyclerView? = null

    private var startWeekTime : DateTime? = null

    override fun layoutId(): Int {
        return R.layout.fragment_days_item
    }

    override fun getBundleData() {
        val arguments = arguments
        // Missing keys fall back to page 0, week mode and today for both dates.
        position = arguments?.getInt(KEY_POSITION) ?: 0
        centerPosition = arguments?.getInt(KEY_CENTER_POSITION) ?: 0
        isWeek = arguments?.getBoolean(KEY_IS_WEEK) ?: true
        startTime = arguments?.getSerializable(KEY_START_TIME) as DateTime? ?: CalendarUtil.getToday()
        selectDateTime = arguments?.getSerializable(KEY_SELECTED_TIME) as DateTime? ?: CalendarUtil.getToday()
    }

    override fun initView() {
        super.initView()
        rlvGridDays = mRootView?.findViewById(R.id.rlvGridDays) as RecyclerView?
        val gridLayoutManager = GridLayoutManager(context, 7)
        // A TYPE_MORE_TEXT item spans the whole seven-column row and every other item takes one
        // cell. The itemCount check keeps the lookup from asking the adapter about positions it
        // does not hold.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter?.run {
                            position < itemCount && getItemViewType(position) == ItemEntity.Type.TYPE_MORE_TEXT.ordinal
                        } == true) 7 else 1
            }
        }
        // Only the month grid gets dividers between cells.
        if (isWeek.not()) {
            rlvGridDays?.addItemDecoration(DividerItemDecoration(1, R.color.color_e2))
        }
        rlvGridDays?.layoutManager = gridLayoutManager
        rlvGridDays?.setHasFixedSize(true)

        // Only the center page, or a page already visible, loads in initView. Other pages wait for
        // setUserVisibleHint, so neighbouring pages do not all request at once.
        isFirstVisible = true
        if (position == centerPosition || userVisibleHint) {
            isFirstVisible = false
            showProgress("加载中")
            if (!isWeek) {
                getWorkDaysData()
            } else {
                getWorkDaysDataOfWeek()
            }
        }
    }

    private fun getWorkDaysDataOfWeek() {
        // For example, position 5 with centerPosition 3 gives an interval of 2, so the page shows
        // the week starting two weeks after startTime. The seven dates keep startTime's time of
        // day.
        val interval = position - centerPosition
        val startTime = startTime.plusWeeks(interval)
        val dateList: MutableList<DateTime> = ArrayList()
        for (i in 0..6) {
            val time: DateTime = DateTime(startTime).plusDays(i)
            dateList.add(time)
        }
        val endTime = dateList[dateList.size - 1]
        startWeekTime = startTime
        // The query covers the first day from 00:00:00.000 to the seventh day at 23:59:59.000.
        val startOfWeek = startTime.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
        val endOfWeek = endTime.withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0)
        // the week's works come from the server (kept on the tablet), then its days and day pages show
        presenter?.getWeekDataOfTimeBetween(startOfWeek.millis, endOfWeek.millis, object : RequestCallback<Map<String, DaysItemBean>?>() {
            override fun onSuccess(t: Map<String, DaysItemBean>?) {
                hideProgress()
                // The host receives the week's dates before the day items are set.
                initWorkList(dateList)
                setDaysItemData(dateList.map {
                    // Results are keyed by yyyyMMdd. A day with no entry gets an empty
                    // DaysItemBean, so the row always has seven items, and a day is checked when
                    // it matches selectDateTime.
                    val daysItem = t?.get(it.toString("yyyyMMdd")) ?: DaysItemBean()
                    daysItem.dateTime = it
                    daysItem.checked = CalendarUtil.isSameDay(it, selectDateTime)
                    ItemEntity(ItemEntity.Type.TYPE_LIST, daysItem)
                })
            }
        })
    }

    /**
     * 请求 月数据
     */
    private fun getWorkDaysData() {
        val interval = position - centerPosition
        // The page shows the month that is interval months from startTime.
        var monthTime = startTime.plusMonths(interval)

        val endTime: DateTime = CalendarUtil.getLastDayOfMonth(monthTime)
        // The month bounds sent to the presenter run from midnight of the shifted day to 23:59:59
        // of the month's last day, whereas dateList below is padded out to whole weeks.
        val startTime: DateTime = monthTime.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
        val endTime1: DateTime = endTime.withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0)

        val isMonday = CalendarUtil.isMonday(monthTime)

        if (!isMonday) {
            // Joda numbers days 1 for Monday through 7 for Sunday, so a Thursday (4) steps back 3
            // days to that week's Monday.
            monthTime = monthTime.minusDays(monthTime.dayOfWeek - 1)
        }

        var day = 1
        // Sets day to 8 minus the weekday of the month's last day. For example, a Wednesday (3)
        // gives 5, which lands on the following Monday; a Sunday falls through with 1.
        when (endTime.dayOfWeek) {
            1 -> day = 7
            2 -> day = 6
            3 -> day = 5
            4 -> day = 4
            5 -> day = 3
            6 -> day = 2
        }
        val endTime2 = endTime.plusDays(day)
        val daysOfDate = CalendarUtil.getDaysOfDate(monthTime, endTime2)
        val dateList: MutableList<DateTime> = ArrayList()
        for (i in 0 until daysOfDate) {
            val time = DateTime(monthTime).plusDays(i)
            dateList.add(time)
        }
        // Unlike the week path, no callback is passed here; the presenter gets the month bounds,
        // the selected day and the padded grid dates.
        presenter?.getMonthDataOfTimeBetween(startTime, endTime1, selectDateTime, dateList)
    }

    override fun setTodoCount(count: Int) {
        onTodoCountChangedListener?.onTodoCountChanged(count)
    }

    override fun initWorkList(dateTimes: List<DateTime>) {
        // Passes this page's position so the host knows which week the dates belong to.
        onWeekInitWorkListListener?.onWeekInitWorkList(position, dateTimes)
    }

    override fun setDaysItemData(datas: List<ItemEntity>) {
        // The adapter is created and attached on the first data delivery only; later calls clear
        // it and replace its data.
        if (adapter == null) {
            adapter = DaysItemAdapter(isWeek, object : OnDayClickListener {
                override fun onDayClick(position: Int, dateTime: DateTime, inBetweenTime: Boolean, locationY: Int) {
                    // Only clicks inside the shown range move the selection and redraw, but every
                    // click is still forwarded to the host.
                    if (inBetweenTime){
                        selectDateTime = dateTime
                        adapter?.notifyDataSetChanged()
                    }
                    onDayClickListener?.onDayClick(position, dateTime, inBetweenTime, locationY)

                }
            })
            rlvGridDays?.adapter = adapter
        }
        adapter?.clear()
        adapter?.setDatas(datas)
    }

    /**
     * Adds newCount to the pending count of the day matching selectTime and animates the change.
     * It does nothing when that day is missing or has no subject items. For example, 3 pending
     * plus -1 animates to 2, while 2 plus -2 reaches 0 and returns unchanged. A day with no
     * pending count switches from the complete mark to a count when newCount is positive,
     * otherwise the count view animates to the complete mark.
     */
    fun showNewWorkAnim(selectTime: DateTime, newCount: Int) {
        adapter?.run {
            val item = getDaysItem(selectTime)
            item?.run {
                val flDaysCount: View? = flWorkCountOfDate
                val tvDaysCount: TextView? = tvWorkCountOfDate
                val ivDaysCompete: ImageView? = ivWorkComplete
                val sourceCount = noHandInCount
                if (!Utils.isListEmpty(subjectItems)) {
                    if ((sourceCount ?: 0) > 0) {
                        val count = (noHandInCount ?: 0) + newCount
                        if (count <= 0) return

                        noHandInCount = count
                        PropertyAnimatorUtil.startDaysCountAnim(count, flDaysCount, tvDaysCount)
                    } else {
                        if (newCount > 0){
                            noHandInCount = newCount
                            PropertyAnimatorUtil.startCompeteToDaysCount(newCount, flDaysCount, tvDaysCount, ivDaysCompete)
                        }else{
                            PropertyAnimatorUtil.startDaysCountToCompete(flDaysCount, ivDaysCompete)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only stores the day; nothing is redrawn until setCheckedSelectDateTime runs.
     */
    fun setSelectDateTime(selectDateTime: DateTime) {
        this.selectDateTime = selectDateTime
    }

    /**
     * Re-marks every list day against selectDateTime and assumes each one has a dateTime. It
     * redraws if any day was checked before or is checked now, so an old mark on this page is
     * cleared too, and it reports this page to the host only when the new day is on it.
     */
    fun setCheckedSelectDateTime() {
        var check = false
        var containCheckDay = false
        adapter?.datas?.forEach { itemEntity ->
            val entity = itemEntity.data
            if (itemEntity.type == ItemEntity.Type.TYPE_LIST
                    && entity is DaysItemBean) {
                val daysItem = entity

                if (daysItem.checked) check = true
                val checked = CalendarUtil.isSameDay(daysItem.dateTime!!, selectDateTime)
                daysItem.checked = checked
                if (checked) {
                    check = true
                    containCheckDay = true
                }
            }
        }

        if (check) notifySelected()
        if (containCheckDay) onCheckedDaysItemListener?.onCheckedDaysItem(position)
    }

    private fun notifySelected() {
        adapter?.notifyDataSetChanged()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // The deferred first load for pages that were neither the center page nor visible when
        // initView ran.
        if (isVisibleToUser && isFirstVisible){
            isFirstVisible = false
            showProgress("加载中")
            if (!isWeek) {
                getWorkDaysData()
            } else {
                getWorkDaysDataOfWeek()
            }
        }
    }

    override fun initPresenter(): DaysItemPresenter {
        return DaysItemPresenter()
    }

    companion object {
        const val KEY_POSITION = "KeyPosition"
        const val KEY_CENTER_POSITION = "KeyCenterPosition"
        const val KEY_IS_WEEK = "KeyIsWeek"
        const val KEY_START_TIME = "KeyStartTime"
        const val KEY_SELECTED_TIME = "KeySelectedTime"

        /**
         * Plain values travel in the arguments bundle that getBundleData reads back, with the
         * DateTime values stored as Serializable; the listeners are assigned straight to the new
         * instance's fields.
         */
        fun newInstance(position: Int,
                        centerPosition: Int,
                        isWeek: Boolean,
                        startTime: DateTime,
                        selectDateTime: DateTime,
                        listener: OnDayClickListener,
                        checkedListener: OnCheckedDaysItemListener,
                        onTodoCountChangedListener: OnTodoCountChangedListener?,
                        onWeekInitWorkListListener: OnWeekInitWorkListListener?
                            ): DaysItemFragment {
            val fragment = DaysItemFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_POSITION, position)
            bundle.putInt(KEY_CENTER_POSITION, centerPosition)
            bundle.putBoolean(KEY_IS_WEEK, isWeek)
            bundle.putSerializable(KEY_START_TIME, startTime)
            bundle.putSerializable(KEY_SELECTED_TIME, selectDateTime)
            fragment.arguments = bundle
            fragment.onDayClickListener = listener
            fragment.onCheckedDaysItemListener = checkedListener
            fragment.onTodoCountChangedListener = onTodoCountChangedListener
            fragment.onWeekInitWorkListListener = onWeekInitWorkListListener
            return fragment

        }
    }
}
