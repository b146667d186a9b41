/*
 * Loads a student's homework calendar for week and month views, asking the server first and
 * falling back to the local database when the app is offline, the network is down or the request
 * fails. Successful week and month responses are cached through DBUtils under a key built from the
 * range and a view tag, and week responses also have their individual works written locally,
 * sorted into deleted, hidden and visible sets. The packaging methods turn per-day summaries into
 * a date-keyed map or a list of UI rows on Task's executor. Results reach the caller only through
 * RequestCallback; the local, packaging and saving paths deliver from the executor thread.
 */
package com.xh.acldstu.module.work.model.impl

import android.content.Context
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.xh.acldlib.base.Task
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.utils.DateTimeUtil
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.base.RequestCallback
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.calendarview.CalendarUtil
import com.xh.acldstu.module.calendarview.WeekOrMonthDataTagEnum
import com.xh.acldstu.module.work.bean.DayCountBean
import com.xh.acldstu.module.work.bean.DaysItemBean
import com.xh.acldstu.module.work.bean.WorkCalendarBean
import com.xh.acldstu.module.work.bean.WorkDaysSituationBean
import com.xh.acldstu.module.work.bean.WorkDaysStatsBean
import com.xh.acldstu.module.work.bean.WorkDaysSubjectBean
import com.xh.acldstu.module.work.bean.WorkHintBean
import com.xh.acldstu.module.work.bean.WorkMonthDataBean
import com.xh.acldstu.module.work.model.IWorkCalendarListModel
import com.xh.acldstu.module.work.template.WorkAnimCountOfWeekManager
import com.xh.acldstu.module.work.template.WorkAnimFlowCountManager
import com.xh.acldstu.module.work.template.WorkListDataManager
import com.xh.acldstu.module.work.utils.DBUtils
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.util.XHLog
import org.joda.time.DateTime
import org.json.JSONObject

/**
 * Builds on BaseWorkListModel, which supplies userId, getUpdateTime, writeLog and the
 * setWorkSchedule, setWorkAnswerState, deleteWorkList and saveWorkList helpers used by the save
 * path.
 */
class WorkCalendarListModel : BaseWorkListModel(),IWorkCalendarListModel {

    /**
     * Sends getUpdateTime's value as updateTime so the server can return works changed since then,
     * while the day summaries for the whole start–end range come back in the kalendars array.
     */
    override fun getWorkOfWeek(start: Long, end: Long, callback: RequestCallback<WorkCalendarBean?>) {
        var isOffline = XhStuApplication.isOffline() || XhStuApplication.networkNotConnected()
        if (isOffline) {
            getWorkOfWeekForLocal(start, end, callback)
            return
        }
        val updateTime:Long =getUpdateTime(start, end)
        val url = String.format("/api/v3/pub/s/studentWorks/students/%s/home", userId)
        printLog("开始请求【周视图数据】url：" + url + "，开始时间：" + start + "，结束时间：" + end+"，增量时间：" + updateTime)
        HTTPRequest.of(url, HTTPRequest.RequestMethod.GET)
                .putParams("studentId", userId)
                .putParams("updateTime", updateTime)
                .putParams("startTime", start)
                .putParams("endTime", end)
                .sendRequest(object : HTTPRequest.ICallback {
                    override fun onSuccess(uploadInfo: String?) {
                        val workCalendarBean = GlJsonUtil.getJsonToModel(uploadInfo, object : TypeToken<WorkCalendarBean>() {})
                        if (!TextUtils.isEmpty(uploadInfo)) {
                            val jsonOb = JSONObject(uploadInfo)
                            // A response without a kalendars array yields an empty string, which
                            // makes asyncSaveDaysSituationToLocal return at once, so no week
                            // summary is saved for that response.
                            val dataJson = jsonOb.optJSONArray("kalendars")?.toString()?:""
                            asyncSaveDaysSituationToLocal(start,end,dataJson, WeekOrMonthDataTagEnum.WEEK_TAG)
                        }
                        // The caller's success callback is deferred until asyncSaveWorksToLocal
                        // has processed the works, and it still fires with the parsed bean when
                        // works is null.
                        asyncSaveWorksToLocal(workCalendarBean, callback)
                    }

                    override fun onFailed(code: Int, msg: String?, uploadInfo: String?) {
                        printLog("获取【周视图数据】失败，返回值	code[" + code + "]	msg[" + msg + "]	uploadInfo[" + uploadInfo + "]")
                        // The callback first receives the failure and afterwards, from the
                        // executor, a success carrying the locally stored week, so callers must
                        // tolerate both calls for one request.
                        callback.callbackFail(code,msg,uploadInfo, "获取周视图作业失败")
                        printLog("接口调用失败了，从本地获取周视图数据")
                        getWorkOfWeekForLocal(start, end, callback)
                    }
                })
    }

    /**
     * Unlike the week view there is no updateTime parameter, and the entire raw response body is
     * cached under MONTH_TAG rather than one extracted array.
     */
    override fun getWorkOfMonth(start: Long, end: Long, callback: RequestCallback<WorkDaysStatsBean?>) {
        var isOffline = XhStuApplication.isOffline() || XhStuApplication.networkNotConnected()
        if (isOffline) {
            getWorkOfMonthForLocal(start, end, callback)
            return
        }
        val url = String.format("/api/v3/pub/s/studentWorks/students/%s/overview", userId)
        printLog("开始请求【月视图数据】url：" + url + "，开始时间：" + start + "，结束时间：" + end)
        HTTPRequest.of(url, HTTPRequest.RequestMethod.GET)
                .putParams("studentId", userId)
                .putParams("startTime", start)
                .putParams("endTime", end)
                .sendRequest(object : HTTPRequest.ICallback {
                    override fun onSuccess(uploadInfo: String?) {
                        val workDaysStatsBean = GlJsonUtil.getJsonToModel(uploadInfo, object : TypeToken<WorkDaysStatsBean>() {})
                        asyncSaveDaysSituationToLocal(start,end,uploadInfo,WeekOrMonthDataTagEnum.MONTH_TAG)
                        // Success is reported right away; the cache write runs separately on the
                        // executor, so it may not have finished when the caller reads the result.
                        callback.callbackSuccess(workDaysStatsBean)
                    }

                    override fun onFailed(code: Int, msg: String?, uploadInfo: String?) {
                        printLog("获取【月视图数据】失败，返回值	code[" + code + "]	msg[" + msg + "]	uploadInfo[" + uploadInfo + "]")
                        // As with the week view, a failure callback is followed by a success
                        // callback carrying whatever month data is stored locally.
                        callback.callbackFail(code,msg,uploadInfo, "获取月视图作业失败")
                        printLog("接口调用失败了，从本地获取月视图数据")
                        getWorkOfMonthForLocal(start, end, callback)
                    }
                })
    }

    /**
     * Produces a map keyed by yyyyMMdd in the order the days arrive, since LinkedHashMap keeps
     * insertion order; if two entries share a date, the later one replaces the earlier.
     */
    override fun asyncPackageDataOfWeek(workDaysBean: List<WorkDaysSituationBean>?,callback: RequestCallback<Map<String, DaysItemBean>?>) {
        Task.getInstance().executor(object : Runnable {
            override fun run() {
                val daysItemMap:MutableMap<String,DaysItemBean> = LinkedHashMap()
                workDaysBean?.forEach {
                    val currentTime = it.currentTime
                    // Entries with no timestamp are skipped entirely and get no map key.
                    if(currentTime == 0L) return@forEach
                    val dateKey = DateTimeUtil.format(currentTime, "yyyyMMdd")
                    val situationItems = it.subjectsNoHandIn
                    val auditedItems = it.subjectsHandIn
                    val subjectItems = mutableListOf<WorkDaysSubjectBean>()
                    var isShowNodeView = false
                    // Not-handed-in subjects are flagged isAllComplete false and handed-in ones
                    // true; subjects with no subjectId or a count of zero or less are dropped. The
                    // flag is written onto the caller's own beans.
                    if(situationItems != null){
                        situationItems.forEach {
                            if(it.subjectId != null && it.counts > 0){
                                it.isAllComplete = false
                                subjectItems.add(it)
                            }
                        }
                    }
                    if(auditedItems != null){
                        auditedItems.forEach {
                            if(it.subjectId != null && it.counts > 0){
                                it.isAllComplete = true
                                subjectItems.add(it)
                            }
                        }
                    }

                    var daysItem = DaysItemBean()
                    daysItem.time = currentTime
                    val noHandInCount = it.noHandInCount?:0
                    // The node view and count depend on whether either raw list is non-empty, not
                    // on what survived filtering. For example, one not-handed-in subject with
                    // counts 0 leaves subjectItems empty, yet isShowNodeView is true and
                    // noHandInCount is set.
                    if (!Utils.isListEmpty(situationItems) || !Utils.isListEmpty(auditedItems)) {
                        isShowNodeView = true
                        daysItem.noHandInCount = noHandInCount
                    }
                    // Days in the current week are also pushed into WorkAnimCountOfWeekManager,
                    // with a missing count recorded as 0.
                    if(CalendarUtil.inThisWeek(DateTime(currentTime))){
                        val dayCountBean = DayCountBean(dateKey,noHandInCount,isShowNodeView)
                        WorkAnimCountOfWeekManager.instance.putDayCount(dateKey,dayCountBean)
                    }
                    // sortBy is stable, so for equal subjectIds the not-handed-in entries, added
                    // first, stay ahead of the handed-in ones.
                    if (subjectItems.size > 1) {
                        subjectItems.sortBy {
                            it.subjectId
                        }
                    }
                    daysItem.subjectItems = subjectItems
                    daysItemMap[dateKey] = daysItem
                }
                callback.callbackSuccess(daysItemMap)
            }
        })
    }

    /**
     * Emits exactly one TYPE_LIST row per entry of dateTimes, in that order, whether or not the
     * server reported that day. Days without data get an empty subject list and a null count. One
     * summary row may follow.
     */
    override fun asyncPackageDataOfMonth(
        startTime:DateTime,endTime:DateTime,selectDateTime: DateTime, workDaysBean: WorkDaysStatsBean?,
        dateTimes: MutableList<DateTime>, callback: RequestCallback<MutableList<ItemEntity>?>) {
        Task.getInstance().executor(object : Runnable {
            override fun run() {
                // Indexes the server's days by yyyyMMdd so each calendar cell can look up its
                // data; duplicate dates keep the last entry.
                val daysSituationMap:MutableMap<String,WorkDaysSituationBean> = LinkedHashMap()
                val workDaysSituations = workDaysBean?.daysSituation
                workDaysSituations?.forEach {
                    val currentTime = it.currentTime
                    if(currentTime == 0L) return@forEach
                    val dateKey = DateTimeUtil.format(currentTime, "yyyyMMdd")
                    daysSituationMap[dateKey] = it
                }
                val data = mutableListOf<ItemEntity>()
                dateTimes.forEach {
                    val dateKey = it.toString("yyyyMMdd")
                    val workDaysSituation = daysSituationMap[dateKey]
                    val situationItems = workDaysSituation?.subjectsNoHandIn
                    val auditedItems = workDaysSituation?.subjectsHandIn
                    val subjectItems = mutableListOf<WorkDaysSubjectBean>()
                    if(situationItems != null){
                        situationItems.forEach {
                            if(it.subjectId != null && it.counts > 0){
                                it.isAllComplete = false
                                subjectItems.add(it)
                            }
                        }
                    }
                    if(auditedItems != null){
                        auditedItems.forEach {
                            if(it.subjectId != null && it.counts > 0){
                                it.isAllComplete = true
                                subjectItems.add(it)
                            }
                        }
                    }
                    var daysItem = DaysItemBean()
                    daysItem.startTime = startTime
                    daysItem.endTime = endTime
                    daysItem.dateTime = it
                    // Only the cell on the same day as selectDateTime is marked checked.
                    daysItem.checked = CalendarUtil.isSameDay(it,selectDateTime)
                    var noHandInCount = workDaysSituation?.noHandInCount
                    if (noHandInCount != null && noHandInCount > 0 && Utils.isListEmpty(auditedItems)) {
                        if (noHandInCount > 0) {
                            noHandInCount = noHandInCount
                        } else {
                            noHandInCount = null
                        }
                    }
                    // The count is shown only when the day has at least one raw subject list with
                    // entries; otherwise noHandInCount stays null on the row.
                    if(!Utils.isListEmpty(situationItems) || !Utils.isListEmpty(auditedItems)){
                        daysItem.noHandInCount = noHandInCount
                    }
                    if (subjectItems.size > 1) {
                        subjectItems.sortBy {
                            it.subjectId
                        }
                    }
                    daysItem.subjectItems = subjectItems
                    data.add(ItemEntity(ItemEntity.Type.TYPE_LIST, daysItem))
                }
                // The summary row needs a non-null bean with a non-empty daysSituation. A positive
                // noHandInCounts adds a row stating how many works this month are unfinished, zero
                // adds a congratulatory row, and a negative value adds nothing.
                if(workDaysBean != null){
                    if(!Utils.isListEmpty(workDaysSituations)) {
                        val unCompleteCount = workDaysBean.noHandInCounts
                        if (unCompleteCount > 0) {
                            data.add(ItemEntity(ItemEntity.Type.TYPE_MORE_TEXT, "本月还有 " + unCompleteCount + " 份未完成的作业"))
                        } else if (unCompleteCount == 0) {
                            data.add(ItemEntity(ItemEntity.Type.TYPE_MORE_TEXT, "太棒啦！作业都做完啦！"))
                        }
                    }
                }
                callback.callbackSuccess(data)
            }
        })
    }

    /**
     * Rebuilds a week result from the database day stats plus the two counters kept by
     * WorkAnimFlowCountManager; the works list is not filled, so nothing is re-saved on this path.
     */
    override fun getWorkOfWeekForLocal(start: Long, end: Long, callback: RequestCallback<WorkCalendarBean?>) {
        Task.getInstance().executor(object : Runnable {
            override fun run() {
                val workCalendarBean = WorkCalendarBean()
                val workList = DBUtils.queryWorkDaysStatsOfWeek(start, end)
                val readNewCorrectCount = WorkAnimFlowCountManager.instance.readNewCorrectCount()
                workCalendarBean.correctedWorkCount = readNewCorrectCount
                val readNewWorkCount = WorkAnimFlowCountManager.instance.readNewWorkCount()
                workCalendarBean.noHandInCount = readNewWorkCount
                workCalendarBean.kalendars = workList
                callback.callbackSuccess(workCalendarBean)
            }
        })
    }

    /**
     * Returns whatever month stats DBUtils holds for the range, which may be null when nothing was
     * cached.
     */
    override fun getWorkOfMonthForLocal(start: Long, end: Long, callback: RequestCallback<WorkDaysStatsBean?>) {
        Task.getInstance().executor(object : Runnable {
            override fun run() {
                val data = DBUtils.queryWorkDaysStatsOfMonth(start, end)
                callback.callbackSuccess(data)
            }
        })
    }

    /**
     * The lock covers only handing the Runnable to the executor; the filtering and saving inside
     * it run later on Task's thread without this lock.
     */
    @Synchronized
    private fun asyncSaveWorksToLocal(workCalendarBean: WorkCalendarBean?, callback: RequestCallback<WorkCalendarBean?>) {
        Task.getInstance().executor(object : Runnable {
            override fun run() {
                val works = workCalendarBean?.works
                if (works != null) {
                    val deleteWorkList:MutableList<WorkList> = ArrayList()
                    val workList:MutableList<WorkList> = ArrayList()
                    val hideWorkList:MutableList<WorkList> = ArrayList()
                    // Schedule and answer-state writes from setWorkSchedule and setWorkAnswerState
                    // are collected on one editor and committed together with apply after the
                    // loop.
                    val sp = XhBaseApplication.mContext.getSharedPreferences("share_data", Context.MODE_PRIVATE)
                    val editor = sp.edit()
                    for (w in works) {
                        val workId = w.workId
                        val studentWorkId = w.studentWorkId
                        // Works missing either ID are logged and ignored, so they are neither
                        // deleted, hidden nor saved.
                        if(TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(workId)){
                            XHLog.e("执行流程","studentWorkId or workId is null!!!")
                            continue
                        }
                        // state 为 2 的作业从本地删除
                        if (w.state == 2) {
                            // Deleted works skip serialization and saving but still end up in the
                            // hidden set passed to putHideWork.
                            deleteWorkList.add(w)
                            continue
                        }
                        // openState 不为 1 的作业加入隐藏列表
                        if (w.openState != 1) {
                            hideWorkList.add(w)
                        } else {
                            // An openState of 1 removes the work from the hidden set. Works with
                            // any other openState are still serialized and saved; they are only
                            // added to the hidden set.
                            WorkListDataManager.removeHideWork(w)
                        }
                        // The work's own JSON serialization is stored on it before it is saved.
                        w.json = GlJsonUtil.getModelToJson(w)
                        setWorkSchedule(w, editor)
                        setWorkAnswerState(studentWorkId, w.answerOpen(), editor)
                        workList.add(w)
                    }
                    val hideWorks:MutableList<WorkList> = ArrayList()
                    if(!hideWorkList.isNullOrEmpty()){
                        hideWorks.addAll(hideWorkList)
                    }
                    if(!deleteWorkList.isNullOrEmpty()) {
                        hideWorks.addAll(deleteWorkList)
                    }
                    // Hidden works come first, then deleted ones. putHideWork is called even when
                    // both lists are empty.
                    WorkListDataManager.putHideWork(hideWorks)
                    editor.apply()
                    // Removals run before the save of the remaining works, and both run only after
                    // the preference edits have been applied.
                    deleteWorkList(deleteWorkList)
                    saveWorkList(workList)
                }
                callback.callbackSuccess(workCalendarBean)
            }
        })
    }

    /**
     * Empty or null data returns before any executor work, so an empty response never produces a
     * saved record.
     */
    @Synchronized
    private fun asyncSaveDaysSituationToLocal(start: Long, end: Long, data: String?, tagEnum: WeekOrMonthDataTagEnum) {
        if (TextUtils.isEmpty(data)) {
            return
        }
        Task.getInstance().executor(object : Runnable {
            override fun run() {
                val startKey = DateTimeUtil.format(start, "yyyyMMdd")
                val endKey = DateTimeUtil.format(end, "yyyyMMdd")
                // The key is the start and end formatted as yyyyMMdd plus the view tag, joined
                // with underscores, so the same range requested again as week or month produces
                // the same key and the two views never share one.
                val primaryKeyId = startKey + "_" + endKey + "_" + tagEnum.tag
                val bean = WorkMonthDataBean()
                bean.primaryKeyId = primaryKeyId
                bean.dataJson = data
                DBUtils.saveWorkOfStatsData(bean)
            }
        })
    }

    /**
     * Sends each message both to XHLog under TAG and to the base class's writeLog.
     */
    private fun printLog(content: String) {
        XHLog.i(TAG, content)
        writeLog(content)
    }

    companion object {
        private const val TAG = "WorkCalendarListModel"
    }

    /**
     * Reads only from the local database; no network request is made.
     */
    override fun getOverTimeWorkList(callback: RequestCallback<List<WorkList>?>) {
        Task.getInstance().executor(object : Runnable {
            override fun run() {
                val data = DBUtils.queryOverTimeWorkData()
                callback.callbackSuccess(data)
            }
        })
    }

    /**
     * Covers the whole calendar day of dateTime: from its start of day to one millisecond before
     * the next day's start, so a normal day starting at S ends at S + 86_399_999 and plusDays
     * keeps DST days correct. lastTime is passed through unchanged to the query.
     */
    override fun getWorkListOfDate(dateTime: DateTime, lastTime: Long, callback: RequestCallback<List<WorkList>?>) {
        Task.getInstance().executor(object : Runnable {
            override fun run() {
                val start = dateTime.withTimeAtStartOfDay()
                val data = DBUtils.queryWorkListOfDate(start.millis, start.plusDays(1).millis - 1, lastTime)
                callback.callbackSuccess(data)
            }
        })
    }

    /**
     * Uses the same one-day millisecond range as getWorkListOfDate, narrowed to a single
     * studentWorkId.
     */
    override fun getWorkListOfWorkId(dateTime: DateTime, studentWorkId: String, callback: RequestCallback<List<WorkList>?>) {
        Task.getInstance().executor(object : Runnable {
            override fun run() {
                val start = dateTime.withTimeAtStartOfDay()
                val data = DBUtils.queryWorkLists(studentWorkId, start.millis, start.plusDays(1).millis - 1)
                callback.callbackSuccess(data)
            }
        })
    }

    /**
     * Unlike the week and month requests, this has no offline check and no local fallback: a
     * failure reaches the callback only as callbackFail.
     */
    override fun getWorksHint(callback: RequestCallback<WorkHintBean?>) {
        val url = String.format("/api/v3/pub/s/studentWorks/students/%s/hint", userId)
        printLog("开始请求【作业提示】url：$url")
        HTTPRequest.of(url, HTTPRequest.RequestMethod.GET)
                .putParams("studentId", userId)
                .sendRequest(object : HTTPRequest.ICallback {
                    override fun onSuccess(uploadInfo: String?) {
                        val workHintBean = GlJsonUtil.getJsonToModel(uploadInfo, object : TypeToken<WorkHintBean>() {})
                        callback.callbackSuccess(workHintBean)
                    }

                    override fun onFailed(code: Int, msg: String?, uploadInfo: String?) {
                        printLog("获取【作业提示】失败，返回值	code[" + code + "]	msg[" + msg + "]	uploadInfo[" + uploadInfo + "]")
                        callback.callbackFail(code, msg, uploadInfo, "获取作业提示失败")
                    }
                })
    }
    
}
