/*
 * Implements the deprecated day-cell presenter by chaining two model calls: a fetch of raw week or
 * month data, then an async packaging step. The packaged week result goes to the caller's
 * callback, while the packaged month result goes to the attached view. mView is read with safe
 * calls at each step, so a null view is skipped rather than called.
 */
package com.xh.acldstu.module.work.presenter.impl

import com.xh.acldstu.base.RequestCallback
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.module.work.bean.DaysItemBean
import com.xh.acldstu.module.work.bean.WorkCalendarBean
import com.xh.acldstu.module.work.bean.WorkDaysStatsBean
import com.xh.acldstu.module.work.model.IWorkCalendarListModel
import com.xh.acldstu.module.work.model.impl.WorkCalendarListModel
import com.xh.acldstu.module.work.presenter.IDaysItemPresenter
import com.xh.acldstu.module.work.ui.IDaysItemView
import com.xh.xhcore.common.base.XhBasePresenter
import org.joda.time.DateTime

@Deprecated(message = "周视图请使用 [WorkViewCalendarPresenter]")
class DaysItemPresenter : XhBasePresenter<IDaysItemView>(), IDaysItemPresenter {

    /**
     * Each presenter instance creates its own WorkCalendarListModel.
     */
    val model: IWorkCalendarListModel = WorkCalendarListModel()

    override fun getWeekDataOfTimeBetween(startTimeOfWeek: Long, endTimeOfWeek: Long, callback: RequestCallback<Map<String, DaysItemBean>?>) {
        model.getWorkOfWeek(startTimeOfWeek, endTimeOfWeek, object : RequestCallback<WorkCalendarBean?>(){
            override fun onSuccess(t: WorkCalendarBean?) {
                val list = t?.kalendars
                // The pending count falls back to 0 when the bean or its noHandInCount is null,
                // and it reaches the view before packaging finishes.
                mView?.setTodoCount(t?.noHandInCount ?: 0)
                // A null bean gives a null list here, which the packaging signature accepts; its
                // packaged map goes straight to the caller's callback.
                model.asyncPackageDataOfWeek(list, callback)
            }

            override fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {
                // A failed fetch is passed unchanged to the caller's callback, and the packaging
                // step then never runs.
                callback.callbackFail(code, msg, httpMsg, tip)
            }
        })
    }

    override fun getMonthDataOfTimeBetween(startTimeOfMonth: DateTime, endTimeOfMonth: DateTime, selectDateTime: DateTime, dateTimes: MutableList<DateTime>) {
        model.getWorkOfMonth(startTimeOfMonth.millis, endTimeOfMonth.millis, object : RequestCallback<WorkDaysStatsBean?>(){
            override fun onSuccess(t: WorkDaysStatsBean?) {

                model.asyncPackageDataOfMonth(startTimeOfMonth = startTimeOfMonth,
                        endTimeOfMonth = endTimeOfMonth,
                        selectDateTime = selectDateTime,
                        workDaysBean = t,
                        dateTimes = dateTimes,
                        callback = object : RequestCallback<MutableList<ItemEntity>?>(){
                            override fun onSuccess(t: MutableList<ItemEntity>?) {
                                // Progress is hidden once the packaged list arrives.
                                mView?.hideProgress()

                                if (mView != null) mView?.setDaysItemData(t!!)
                            }
                        })
            }

            // Month failures use the array form of onFail and go to the view, since this method
            // has no callback of its own.
            override fun onFail(messages: Array<String>) {
                mView?.requestFailed(*messages)
            }
        })
    }
}
