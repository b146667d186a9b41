/*
 * Loads a student's work calendar data through IWorkCalendarListModel in two stages: a fetch for a
 * time range, then a packaging call that turns the raw result into view data. The month path hands
 * the packaged list straight to the caller's callback, while the two week paths report to the
 * optional OnWorkOfWeekViewListener given at construction. The remote week path also pushes totals
 * into the animation count managers and clears this-week counters. It then decides, from the
 * server's dialog data plus the listener's earlier tips, whether a new-work dialog is raised. With
 * no listener, week results are packaged and then dropped.
 */
package com.xh.acldstu.module.work.template

import android.text.TextUtils
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.base.RequestCallback
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.bean.NewWorkTipsBean
import com.xh.acldstu.module.calendarview.CalendarUtil
import com.xh.acldstu.module.work.bean.DaysItemBean
import com.xh.acldstu.module.work.bean.WorkCalendarBean
import com.xh.acldstu.module.work.bean.WorkDaysStatsBean
import com.xh.acldstu.module.work.bean.WorkDialogNoticeBean
import com.xh.acldstu.module.work.model.IWorkCalendarListModel
import com.xh.acldstu.module.work.model.impl.WorkCalendarListModel
import com.xh.acldstu.utils.GetTimeUtil
import org.joda.time.DateTime

/**
 * Every call on the listener is a safe call, so a null listener silences the week callbacks and
 * the dialog.
 */
class WorkViewCalendarPresenter(val onWeekListener: OnWorkOfWeekViewListener? = null) {

    private val model: IWorkCalendarListModel = WorkCalendarListModel()


    /**
     * Fetches month statistics for the epoch-millisecond range of the two DateTimes. It then
     * passes them, with the original DateTimes, the selected day and the caller's day list, to the
     * model's packaging step. A fetch failure goes to callback.callbackFail with its four values
     * unchanged.
     */
    fun getMonthDataOfTimeBetween(
        startTimeOfMonth: DateTime,
        endTimeOfMonth: DateTime,
        selectDateTime: DateTime,
        dateTimes: MutableList<DateTime>,
        callback: RequestCallback<MutableList<ItemEntity>?>
    ) {

        val startTime = startTimeOfMonth.millis
        val endTime = endTimeOfMonth.millis

        model.getWorkOfMonth(startTime, endTime,
            object : RequestCallback<WorkDaysStatsBean?>() {
                override fun onSuccess(t: WorkDaysStatsBean?) {

                    // The caller's callback is handed on as is, so its onSuccess fires from the
                    // packaging step, not from this presenter.
                    model.asyncPackageDataOfMonth(
                        startTimeOfMonth,
                        endTimeOfMonth,
                        selectDateTime,
                        t,
                        dateTimes,
                        callback
                    )
                }

                override fun onFail(code: Int, ret: String?, msg: String?, tip: String?) {
                    callback.callbackFail(code, ret, msg, tip)
                }
            })
    }


    /**
     * Results and failures only reach onWeekListener; nothing is returned to the caller.
     */
    fun getWeekDataOfTimeBetween(startTimeOfWeek: Long, endTimeOfWeek: Long) {

        model.getWorkOfWeek(startTimeOfWeek, endTimeOfWeek,
            object : RequestCallback<WorkCalendarBean?>() {
                override fun onSuccess(t: WorkCalendarBean?) {

                    // Totals are set before packaging, so the flow counters update even if
                    // packaging never calls back; both values are null when t is null.
                    WorkAnimFlowCountManager.instance.setTotalCountsForRequest(
                        t?.correctedWorkCount,
                        t?.noHandInCount
                    )

                    // Day counters reset only when the requested week contains today; browsing
                    // other weeks leaves them as they are.
                    if (CalendarUtil.inThisWeek(DateTime(startTimeOfWeek))) {
                        WorkAnimCountOfWeekManager.instance.clearDayCount()
                    }

                    // dialog and kalendars are read here because the inner callback's parameter t
                    // shadows this one.
                    val dialogInfoData = t?.dialog
                    val calendars = t?.kalendars
                    model.asyncPackageDataOfWeek(calendars, object : RequestCallback<Map<String, DaysItemBean>?>() {
                        override fun onSuccess(t: Map<String, DaysItemBean>?) {

                            // For the current week, a null or empty packaged map also clears the
                            // org counter, so a week with no work keeps no old count.
                            if (CalendarUtil.inThisWeek(DateTime(startTimeOfWeek))) {
                                if (t == null || t.isEmpty()) {
                                    WorkAnimCountOfWeekManager.instance.clearOrgCount()
                                }
                            }

                            // The dialog check runs before onWorkOfWeek so the listener is told
                            // whether a dialog was already shown for this result.
                            val isShowDialog = initNewOrOverTimeWorkData(dialogInfoData, onWeekListener?.getDialogOldData(), t)
                            onWeekListener?.onWorkOfWeek(t, isShowDialog)
                        }
                    })
                }

                override fun onFail(messages: Array<String>) {
                    onWeekListener?.onWorkOfWeekFailed(messages)
                }
            })
    }


    /**
     * Reads the week from the model's local source and only packages it for onWeekData. It touches
     * no counters and raises no dialog. onFail is not overridden here, so a failure is not passed
     * to the listener from this method.
     */
    fun getLocalWeekDataOfTimeBetween(startTimeOfWeek: Long, endTimeOfWeek: Long) {

        model.getWorkOfWeekForLocal(startTimeOfWeek, endTimeOfWeek,
            object: RequestCallback<WorkCalendarBean?>() {
                override fun onSuccess(t: WorkCalendarBean?) {
                    val calendars = t?.kalendars
                    model.asyncPackageDataOfWeek(calendars, object : RequestCallback<Map<String, DaysItemBean>?>() {
                        override fun onSuccess(t: Map<String, DaysItemBean>?) {
                            onWeekListener?.onWeekData(t)
                        }
                    })
                }
            })
    }


    /**
     * Builds up to three tips from the server notice: new work, newly corrected, and overdue. The
     * first two also add counts from oldWorkDatas. showNewWorkDialog is called with the day map
     * only when at least one tip was built, and the return value says whether it was. A null
     * newWorkData yields no tips and false.
     */
    fun initNewOrOverTimeWorkData(newWorkData: WorkDialogNoticeBean?,
                                  oldWorkDatas: List<NewWorkTipsBean>?,
                                  daysItemBeanMap: Map<String, DaysItemBean>?): Boolean {

        val listNewWorkTips = ArrayList<NewWorkTipsBean>()

        if (newWorkData != null) {
            // 新作业
            var latestCount = newWorkData.latestWorkCount + getWorkTypeData(
                NewWorkTipsBean.NewWorkType.NEW_WORK,
                oldWorkDatas
            )
            // latestCount is stored on the tip, but a tip is only added if nearestCount exists and
            // the final count is above zero.
            if (latestCount > 0) {
                var time: Long
                var count: Int

                val nearestDialog = newWorkData.nearestCount
                if (nearestDialog != null) {

                    time = nearestDialog.getTimeStamp()
                    count = nearestDialog.count

                    val oldWorkStamp = getOldWorkStamp(oldWorkDatas)
                    // An earlier, positive stored stamp replaces the server's nearest one.
                    // Example: nearest stamp 2000 with count 3 and stored stamp 1500 gives time
                    // 1500, with the count from the TIME_STAMP_WORK lookup. A stored stamp of 0
                    // (no old tips), or one at or after 2000, keeps 2000 and 3.
                    if (oldWorkStamp in 1 until time) {
                        count = getWorkTypeData(NewWorkTipsBean.NewWorkType.TIME_STAMP_WORK, oldWorkDatas)
                        time = oldWorkStamp
                    }

                    if (count > 0) {
                        // The text joins the count with the due date formatted by
                        // GetTimeUtil.getNewWorkShowDate.
                        val itemData = "有" + count + "份作业" +
                                GetTimeUtil.getNewWorkShowDate(time) + "交"
                        listNewWorkTips.add(
                            NewWorkTipsBean(
                                NewWorkTipsBean.NewWorkType.NEW_WORK,
                                latestCount,
                                itemData,
                                time,
                                count,
                                0
                            )
                        )
                    }
                }
            }

            // 新批改/待订正
            val initLastCorrectedCount =
                newWorkData.latestCorrectedWorkCount + getWorkTypeData(
                    NewWorkTipsBean.NewWorkType.NEW_CORREECT_WORK,
                    oldWorkDatas
                )
            val initLastNeedCorrectCount =
                newWorkData.needEmendCount + getWorkTypeData(
                    NewWorkTipsBean.NewWorkType.NEED_AMEND_WOREK,
                    oldWorkDatas
                )
            // tickMsg is never empty in this branch, so any positive corrected total adds a tip.
            // needAmendCount is set only when the amend total is positive.
            if (initLastCorrectedCount > 0) {
                val newWorkCount = NewWorkTipsBean()
                newWorkCount.count = initLastCorrectedCount
                var tickMsg = ""
                if (initLastNeedCorrectCount > 0) {
                    newWorkCount.needAmendCount = initLastNeedCorrectCount
                    tickMsg = "有" + initLastNeedCorrectCount + "份待订正"
                } else {
                    tickMsg = "快去看看吧"
                }
                if (!TextUtils.isEmpty(tickMsg)) {
                    newWorkCount.tipMsg = (tickMsg)
                    newWorkCount.newWorkType = NewWorkTipsBean.NewWorkType.NEW_CORREECT_WORK
                    listNewWorkTips.add(newWorkCount)
                }
            }

            // 超时未交
            val initLastTimeOutCount =
                newWorkData.noHandInCount
            // Unlike the two blocks above, the overdue tip uses only the server counts, with
            // nothing added from oldWorkDatas.
            val initLastTimeTickCount =
                newWorkData.latestNoHandInCount
            val initLastTimeOut =newWorkData.daysNoHandIn

            // Message priority is the just-overdue count first, then days overdue. If both are
            // zero the message stays empty and no overdue tip is added, even with noHandInCount
            // positive. Example: noHandInCount 2, latestNoHandInCount 0 and daysNoHandIn 3 give
            // the days-overdue text on a tip with count 2.
            if (initLastTimeOutCount > 0) {
                val newWorkCount = NewWorkTipsBean()
                newWorkCount.count = initLastTimeOutCount
                var tickMsg = ""
                if (initLastTimeTickCount > 0) {
                    tickMsg = "有" + initLastTimeTickCount + "份刚刚逾期"
                } else if (initLastTimeOut > 0) {
                    tickMsg = "已经逾期" + initLastTimeOut + "天了"
                } else {
                    tickMsg = ""
                }
                if (!TextUtils.isEmpty(tickMsg)) {
                    newWorkCount.tipMsg = (tickMsg)
                    newWorkCount.newWorkType = NewWorkTipsBean.NewWorkType.OVERTIME_WORK
                    listNewWorkTips.add(newWorkCount)
                }
            }
        }

        var isShowDialog = false
        if (!Utils.isListEmpty(listNewWorkTips)) {
            onWeekListener?.showNewWorkDialog(listNewWorkTips, daysItemBeanMap)
            isShowDialog = true
        }

        return isShowDialog
    }


    /**
     * Returns 0 for a null or empty list. For NEED_AMEND_WOREK and TIME_STAMP_WORK it returns the
     * first entry's needAmendCount or newWorkCount, whatever that entry's type is. For any other
     * type it returns count of the first entry whose newWorkType matches, or 0 if none does.
     */
    private fun getWorkTypeData(workType: NewWorkTipsBean.NewWorkType, oldWorkDatas: List<NewWorkTipsBean>?): Int {
        if (Utils.isListEmpty(oldWorkDatas)) {
            return 0
        }

        if (oldWorkDatas != null) {
            for (newWorkTipsBean in oldWorkDatas) {
                val currWorkType = newWorkTipsBean.newWorkType
                if (workType == NewWorkTipsBean.NewWorkType.NEED_AMEND_WOREK) {
                    return newWorkTipsBean.needAmendCount
                } else if (workType == NewWorkTipsBean.NewWorkType.TIME_STAMP_WORK) {
                    return newWorkTipsBean.newWorkCount
                } else if (workType === currWorkType) {
                    return newWorkTipsBean.count
                }
            }
        }

        return 0
    }


    /**
     * Returns timeStamp of the first entry only, or 0 for a null or empty list. A 0 fails the
     * range check in initNewOrOverTimeWorkData, so the server's time is kept.
     */
    private fun getOldWorkStamp(oldWorkDatas: List<NewWorkTipsBean>?): Long {
        if (Utils.isListEmpty(oldWorkDatas)) {
            return 0
        }

        if (oldWorkDatas != null) {
            for (newWorkTipsBean in oldWorkDatas) {
                return newWorkTipsBean.timeStamp
            }
        }

        return 0
    }
}
