/*
 * Shows the work list as a week or month calendar, each hosted as a child fragment, and switches
 * between them. A click, a resume, a visibility change or a RefreshWorkListEvent calls
 * onWeekOrMonthChanged, which updates the title and then rebuilds or hides the two children
 * through onCheckedMonth and onCheckedWeek. The children report back through listener objects,
 * which update the shared selectedDateTime, the title, the to-do badge and lastStudentWorkId. Each
 * child is rebuilt from selectedDateTime, so a date chosen in one mode carries into the other. The
 * event bus registration in initView is paired with unregistration in onDestroyView.
 */
package com.xh.acldstu.module.work.ui.impl

import android.graphics.Color
import androidx.core.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.xh.acldstu.R
import com.xh.acldstu.base.BaseFragment
import com.xh.acldstu.base.SubjectEnum
import com.xh.acldstu.eventbus.RefreshWorkListEvent
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.calendarview.CalendarUtil
import com.xh.acldstu.module.calendarview.OnDateSelectListener
import com.xh.acldstu.module.calendarview.OnMonthChangeListener
import com.xh.acldstu.module.calendarview.OnTodoCountChangedListener
import com.xh.acldstu.module.calendarview.OnWeekChangedListener
import com.xh.acldstu.module.calendarview.OnWorkItemClickListener
import com.xh.acldstu.module.calendarview.ScrollDirectionEnum
import com.xh.acldstu.module.minefragment.dialogs.WorkNoticeDialog
import com.xh.acldstu.module.minefragment.utils.WorkNoticeUtil
import com.xh.acldstu.module.work.presenter.impl.WorkCalendarListPresenter
import com.xh.acldstu.module.work.template.WorkViewTypeEnum
import com.xh.acldstu.module.work.ui.IWorkCalendarListView
import com.xh.acldstu.utils.GlEventBusUtils
import com.zalnerex.provider.core.font.FontProvider
import com.zalnerex.provider.core.font.FontType

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime

/**
 * 名称：作业列表日历Fragment
 */
class WorkCalendarListFragment : BaseFragment<IWorkCalendarListView, WorkCalendarListPresenter>(), IWorkCalendarListView, View.OnClickListener {

    private var tvWeekView: TextView? = null
    private var tvMonthView: TextView? = null
    private var flWeekCalendar: FrameLayout? = null
    private var flMonthCalendar: FrameLayout? = null
    private var tvCalendar: TextView? = null
    private var ivPre: ImageView? = null
    private var ivNext: ImageView? = null
    private var tvTodoCount: TextView? = null
    /**
     * The current mode. Child listeners compare against it so that callbacks from the hidden
     * calendar do not change the title or the selected date.
     */
    private var viewTypeEnum = WorkViewTypeEnum.WEEK                            //周或月日历
    private var monthCalendarFragment: MonthCalendarFragment? = null            //月日历
    private var weekCalendarFragment: WeekCalendarFragment? = null              //周日历
    /**
     * The one date both calendars share. Each new child fragment is built from it, and the child
     * callbacks, the today button and a month-view pick write it back.
     */
    private var selectedDateTime = CalendarUtil.getToday()

    private var llTodoView: LinearLayout? = null
    /**
     * Set again in each initView. The first visible onResume or setUserVisibleHint(true) clears
     * it, so the hint path skips its reload once, since initView has just built the calendar.
     */
    private var isFirstVisible = true
    private var tvYear: TextView? = null
    private var ivSearch: ImageView? = null
    /**
     * Mirrors the last setUserVisibleHint value, so onResume reloads only when this page is the
     * one the user sees.
     */
    private var isVisibleToUser = false

    companion object {

        fun newInstance(): WorkCalendarListFragment {
            return WorkCalendarListFragment()
        }
    }

    override fun initPresenter(): WorkCalendarListPresenter {
        return WorkCalendarListPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_work_calendar_list
    }

    override fun initView() {
        super.initView()
        // Registered per view, so onRefreshWorkListEvent can only run between initView and
        // onDestroyView.
        GlEventBusUtils.register(this)
        isFirstVisible = true

        tvWeekView = mRootView?.findViewById(R.id.tvWeekView)
        tvMonthView = mRootView?.findViewById(R.id.tvMonthView)
        ivPre = mRootView?.findViewById(R.id.ivPre)
        tvCalendar = mRootView?.findViewById(R.id.tvCalendar)
        tvYear = mRootView?.findViewById(R.id.tvYear)
        ivNext = mRootView?.findViewById(R.id.ivNext)
        ivSearch = mRootView?.findViewById(R.id.ivSearch)
        llTodoView = mRootView?.findViewById(R.id.llTodoView)
        tvTodoCount = mRootView?.findViewById(R.id.tvTodoCount)
        flMonthCalendar = mRootView?.findViewById(R.id.flMonthCalendar)
        flWeekCalendar = mRootView?.findViewById(R.id.flWeekCalendar)

        val typeface = FontProvider.getTypeface(FontType.DIN_BOLD)
        tvTodoCount?.typeface = typeface

        // Shows "0" until a week child reports its count through OnTodoCountChangedListener.
        setTodoCount(0)
        tvWeekView?.setOnClickListener(this)
        tvMonthView?.setOnClickListener(this)
        tvCalendar?.setOnClickListener(this)
        ivPre?.setOnClickListener(this)
        ivNext?.setOnClickListener(this)
        ivSearch?.setOnClickListener(this)
        llTodoView?.setOnClickListener(this)

        //默认选中周
        onWeekOrMonthChanged(viewTypeEnum)
    }

    override fun getBundleData() {

    }

    override fun onResume() {
        super.onResume()
        // Both checks are needed: a page that is attached but not the one shown still resumes, and
        // it must not take the visible flag or reload.
        if (isVisible && isVisibleToUser) {
            XhStuApplication.getXhApplication().isWorkListVisible = true
            WorkNoticeUtil.resetRequestRemoveRedByHomeFlag()
            // Rebuilds the current mode's child fragments on every visible resume, so the list is
            // reloaded after returning from another screen.
            onWeekOrMonthChanged(viewTypeEnum)

            if (isFirstVisible) {

                isFirstVisible = false

            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears the application flag only while this fragment is visible, so a hidden page
        // pausing does not change the flag that the shown page set.
        if (isVisible) {
            XhStuApplication.getXhApplication().isWorkListVisible = false
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        // Written on every hint change, whether true or false, so the application flag follows
        // paging between tabs.
        XhStuApplication.getXhApplication().isWorkListVisible = isVisibleToUser

        if (isVisibleToUser) {

            // The first time the page becomes visible, initView has already built the calendar, so
            // only the flag is cleared. Later appearances rebuild it.
            if (isFirstVisible) {

                isFirstVisible = false

            } else {
                onWeekOrMonthChanged(viewTypeEnum)
            }
        }
    }

    /**
     * Set when a work item is clicked and passed into the next WeekCalendarFragment. Every date or
     * week change sets it back to null, so only a rebuild at the same date gets it: a resume, a
     * refresh event or a mode switch.
     */
    private var lastStudentWorkId: String? = null

    /**
     * 展示去除红点对话框
     */
    private fun showWorkNoticeDialog() {
        // WorkNoticeUtil decides whether the dialog appears. The chosen option either removes the
        // home notice (REMOVE_HOME) or, for any other choice, requests the red-dot counts again.
        WorkNoticeUtil.showWorkNoticeForFirstHome(context, object : WorkNoticeDialog.OnRemoveRedSelectedChangedListener {
            override fun onRemoveRedSelectedChanged(removeRedType: WorkNoticeUtil.RemoveRedEnum) {
                if (removeRedType == WorkNoticeUtil.RemoveRedEnum.REMOVE_HOME) {
                    WorkNoticeUtil.removeWorkNoticeForHome()
                } else {
                    WorkNoticeUtil.getWorkNoticeRedCounts()
                }
            }
        })
    }

    //周或月变化
    override fun onWeekOrMonthChanged(viewTypeEnum: WorkViewTypeEnum) {
        // Stored first, because setCalendarTitle and the child listeners read this field, not the
        // parameter.
        this.viewTypeEnum = viewTypeEnum

        when (viewTypeEnum) {
            WorkViewTypeEnum.WEEK -> {
                setCalendarTitle(selectedDateTime)
                // Week mode hides the month child and then builds a new week child. Month mode
                // builds the month child and only hides the week container, so the old week child
                // stays attached but out of sight.
                onCheckedMonth(false)
                onCheckedWeek(true)
            }
            WorkViewTypeEnum.MONTH -> {
                setCalendarTitle(selectedDateTime)
                onCheckedMonth(true)
                onCheckedWeek(false)
            }
        }
    }

    /**
     * 设置周Fragment
     */
    private fun setWeekCalendarFragment() {

        // A new instance on every call. The replace below drops the previous week child together
        // with its listeners.
        weekCalendarFragment = WeekCalendarFragment.newInstance(selectedDateTime, lastStudentWorkId,
                object : OnDateSelectListener {
                    override fun onDateSelect(selectDate: DateTime) {
                        lastStudentWorkId = null

                        selectedDateTime = selectDate
                    }
                },
                object : OnWeekChangedListener {
                    override fun onWeekChanged(directionEnum: ScrollDirectionEnum, dateTime: DateTime, firstDayOfWeek: DateTime, lastDayOfWeek: DateTime) {
                        // Ignores week callbacks while month mode is shown, so the title and the
                        // date stay under month control.
                        if (viewTypeEnum != WorkViewTypeEnum.WEEK) {
                            return
                        }

                        lastStudentWorkId = null

                        // DEFAULT only updates the title. LEFT and RIGHT swipes move the selection
                        // into the new week and rebuild the child. Any other direction does
                        // nothing.
                        when (directionEnum) {
                            ScrollDirectionEnum.DEFAULT -> {//默认
                                setCalendarTitle(dateTime)
                            }
                            ScrollDirectionEnum.LEFT, ScrollDirectionEnum.RIGHT -> {//左右
                                // Keeps the same weekday in the new week, using Joda's 1 = Monday
                                // to 7 = Sunday. For example, with Wednesday (3) selected, the
                                // selection becomes firstDayOfWeek plus 2 days. Day 7 takes
                                // lastDayOfWeek.
                                when (selectedDateTime.dayOfWeek) {
                                    1 -> {
                                        selectedDateTime = firstDayOfWeek
                                    }
                                    2 -> {
                                        selectedDateTime = firstDayOfWeek.plusDays(1)
                                    }
                                    3 -> {
                                        selectedDateTime = firstDayOfWeek.plusDays(2)
                                    }
                                    4 -> {
                                        selectedDateTime = firstDayOfWeek.plusDays(3)
                                    }
                                    5 -> {
                                        selectedDateTime = firstDayOfWeek.plusDays(4)
                                    }
                                    6 -> {
                                        selectedDateTime = firstDayOfWeek.plusDays(5)
                                    }
                                    7 -> {
                                        selectedDateTime = lastDayOfWeek
                                    }
                                }

                                // Recreates the week child anchored on the new date, so every
                                // swipe rebuilds the fragment rather than paging inside it.
                                setWeekCalendarFragment()
                            }
                            else -> {
                            }
                        }
                    }

                    // A week change that comes from the list itself takes the given date
                    // unchanged, then rebuilds the week child on it.
                    override fun onWeekChangedOfWorkList(dateTime: DateTime) {
                        lastStudentWorkId = null

                        selectedDateTime = dateTime

                        setWeekCalendarFragment()
                    }
                },
                object : OnTodoCountChangedListener {
                    // Every count update also tries the notice dialog. Whether the dialog actually
                    // shows is decided inside WorkNoticeUtil.
                    override fun onTodoCountChanged(count: Int) {
                        setTodoCount(count)

                        showWorkNoticeDialog()
                    }
                },
                object : OnWorkItemClickListener {
                    override fun onItemClick(studentWorkId: String?) {
                        lastStudentWorkId = studentWorkId
                    }
                })

        // commitAllowingStateLoss does not throw if the host state has already been saved, but
        // that change can then be lost on restore.
        childFragmentManager.beginTransaction()
                .replace(R.id.flWeekCalendar, weekCalendarFragment!!)
                .show(weekCalendarFragment!!)
                .commitAllowingStateLoss()
    }

    /**
     * 设置月Fragment
     */
    private fun setMonthCalendarFragment() {

        // Only creates the month child. onCheckedMonth attaches it to flMonthCalendar right after
        // this call.
        monthCalendarFragment = MonthCalendarFragment.newInstance(selectedDateTime,
                object : OnDateSelectListener {
                    override fun onDateSelect(selectDate: DateTime) {
                        lastStudentWorkId = null

                        selectedDateTime = selectDate
                        // Picking a day in the month grid switches to week mode on that day,
                        // building a new week child from it.
                        onWeekOrMonthChanged(WorkViewTypeEnum.WEEK)
                    }
                },
                object : OnMonthChangeListener {
                    override fun onMonthChanged(dateTime: DateTime, firstDayOfMonth: DateTime, lastDayOfMonth: DateTime) {
                        // Ignores month callbacks while week mode is shown.
                        if (viewTypeEnum != WorkViewTypeEnum.MONTH) {
                            return
                        }

                        setCalendarTitle(dateTime)
                    }
                },
                object : MonthCalendarFragment.OnSelectedNotBetweenDateListener {

                    // A day outside the shown month rebuilds the month child around that day and
                    // stays in month mode.
                    override fun onSelectedNotBetweenDate(selectDate: DateTime) {
                        selectedDateTime = selectDate
                        onWeekOrMonthChanged(WorkViewTypeEnum.MONTH)

                    }
                })
    }

    //选中周
    override fun onCheckedWeek(checked: Boolean) {
        // The week child is rebuilt every time week mode is checked, even if it is already
        // showing.
        if (checked) {
            setWeekCalendarFragment()
            flWeekCalendar?.visibility = View.VISIBLE

            tvWeekView?.setBackgroundResource(R.drawable.shape_big_round_bg_alpha_90_ffffff)
            tvWeekView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_2fad94))
        } else {
            // Hiding only affects the container. The week child stays in the fragment manager
            // until the next setWeekCalendarFragment replaces it.
            flWeekCalendar?.visibility = View.GONE

            tvWeekView?.setBackgroundColor(Color.TRANSPARENT)
            tvWeekView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    //选中月
    override fun onCheckedMonth(checked: Boolean) {
        if (checked) {
            setMonthCalendarFragment()

            tvMonthView?.setBackgroundResource(R.drawable.shape_big_round_bg_alpha_90_ffffff)
            tvMonthView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_2fad94))

            childFragmentManager.beginTransaction()
                    .replace(R.id.flMonthCalendar, monthCalendarFragment!!)
                    .show(monthCalendarFragment!!)
                    .commitAllowingStateLoss()
        } else {
            tvMonthView?.setBackgroundColor(Color.TRANSPARENT)
            tvMonthView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

            // monthCalendarFragment stays null until month mode is first chosen; a month page that
            // the system restored with this tab has lost its listeners and is hidden as well.
            monthCalendarFragment = monthCalendarFragment ?: childFragmentManager.findFragmentById(R.id.flMonthCalendar) as MonthCalendarFragment?
            if (monthCalendarFragment != null) {
                // Hides the child without removing it, so it keeps its state. The next month check
                // replaces it with a new instance anyway.
                childFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.fragment_slide_top_enter, R.anim.fragment_slide_bottom_exit,
                                R.anim.fragment_slide_bottom_enter, R.anim.fragment_slide_top_exit)
                        .hide(monthCalendarFragment!!)
                        .commitAllowingStateLoss()
            }
        }
    }

    //日历标题
    override fun setCalendarTitle(dateTime: DateTime) {
        // Week mode hides the year and lets CalendarUtil build the title. Month mode shows the
        // four-digit year separately, and the title uses "M" without a leading zero, so March
        // reads "3月".
        val title = when (viewTypeEnum) {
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

    //待办个数
    override fun setTodoCount(count: Int) {
        // Clamps the badge. For example, -5 shows "0", 99 shows "99", and 100 or more shows "99+".
        var todoCount = count.toString()

        if (count < 0) {
            todoCount = "0"
        } else if (count > 99) {
            todoCount = "99+"
        }

        tvTodoCount?.text = todoCount
    }

    override fun onClick(view: View?) {
        // A null view or an id that is not listed matches no branch, so the click is ignored.
        when (view?.id) {
            //周
            R.id.tvWeekView -> {
                onWeekOrMonthChanged(WorkViewTypeEnum.WEEK)
            }
            //月
            R.id.tvMonthView -> {
                onWeekOrMonthChanged(WorkViewTypeEnum.MONTH)
            }
            //今天
            R.id.tvCalendar -> {
                // The title acts as a "today" button: it resets the shared date and rebuilds
                // whichever mode is current.
                when (viewTypeEnum) {
                    WorkViewTypeEnum.WEEK -> {
                        selectedDateTime = CalendarUtil.getToday()
                        onWeekOrMonthChanged(WorkViewTypeEnum.WEEK)
                    }
                    WorkViewTypeEnum.MONTH -> {
                        selectedDateTime = CalendarUtil.getToday()
                        onWeekOrMonthChanged(WorkViewTypeEnum.MONTH)
                    }
                }
            }
            //下一个
            R.id.ivNext -> {
                // Delegates to the current child. Before that child exists, the safe call makes
                // this a no-op. In week mode, the child's resulting onWeekChanged then moves the
                // selection.
                when (viewTypeEnum) {
                    WorkViewTypeEnum.WEEK -> {
                        weekCalendarFragment?.onNextWeek()
                    }
                    WorkViewTypeEnum.MONTH -> {
                        monthCalendarFragment?.onNextMonth()
                    }
                }
            }
            //上一个
            R.id.ivPre -> {
                when (viewTypeEnum) {
                    WorkViewTypeEnum.WEEK -> {
                        weekCalendarFragment?.onPreWeek()
                    }
                    WorkViewTypeEnum.MONTH -> {
                        monthCalendarFragment?.onPreMonth()
                    }
                }
            }
            //搜索
            R.id.ivSearch -> {
                // Opens search with the default subject value.
                RouteManager.toSearchActivity(context, SubjectEnum.DEFAULT.value)
            }
            //待办
            R.id.llTodoView -> {
                RouteManager.toUnFinishAct(context, 10001)
            }
        }
    }

    /**
     * Delivered on the main thread, so the view updates below run on the UI thread whichever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshWorkListEvent(event: RefreshWorkListEvent) {

        // Reloads the current mode, keeping selectedDateTime and lastStudentWorkId.
        onWeekOrMonthChanged(viewTypeEnum)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initView. A recreated view registers again, so the
        // subscription lasts only as long as the view.
        GlEventBusUtils.unregister(this)
    }

}
