/*
 * Loads the student's home-page work list, either from local storage or from a GET request, and
 * stores what the server returns. getWorkData picks the source on a background task. When offline
 * or disconnected it goes straight to localHomeData. Otherwise getNetworkData sends the stored
 * update time of each category, and on success makeJsonData parses the reply, attaches each item's
 * raw JSON, splits items into kept and deleted sets, and writes preferences, the work list,
 * answer-status rows and per-category paging. Only after that is localHomeData read back for the
 * callback.
 */
package com.xh.acldstu.module.work.model.impl

import android.content.Context
import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.acldlib.utils.ServerKeyUtil
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.answersheet.model.impl.DoSheetWorkModel
import com.xh.acldstu.module.homework.bean.HomeWorksBean
import com.xh.acldstu.module.homework.bean.HomeworkPaginate
import com.xh.acldstu.module.homework.bean.NewHomeWorksResponeBean
import com.xh.acldstu.module.work.model.IWorkListModel
import com.xh.acldstu.utils.AnswerStatusDbUtils
import com.xh.xhcore.common.base.XhBaseApplication
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.utils.Task
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.impl.HttpCallbackImpl
import java.util.ArrayList
import kotlin.math.abs

class WorkListModel : BaseWorkListModel(), IWorkListModel {

    /**
     * Subject id passed to every update-time lookup, local query and paging update in this class,
     * so rows written by makeJsonData are the same ones getDataTotalCount and localHomeData read;
     * changing it makes reads miss earlier writes.
     */
    private val homeSubjectId = -1

    /**
     * Sums paging only for categories 1, 2 and 7 (normal, correction and top works, per the paging
     * comments in makeJsonData) through the inherited overload, so exam categories 4 and 5 are not
     * counted.
     */
    override fun getDataTotalCount(): List<HomeworkPaginate> {
        AppMethodBeat.i(9481)
        val typeList = ArrayList<Int>()
        typeList.add(1)
        typeList.add(2)
        typeList.add(7)
        val homeworkPaginates = getDataTotalCount(typeList, this.homeSubjectId)
        AppMethodBeat.o(9481)
        return homeworkPaginates
    }

    /**
     * The check runs on the Task executor, so the callback fires off the caller's thread. Offline
     * mode is tested before connectivity, and each case returns local data with its own message;
     * only when both pass is the network used.
     */
    override fun getWorkData(callback: RequestCallback<HomeWorksBean?>) {
        AppMethodBeat.i(9484)
        Task.getInstance().executor(Runnable {
            AppMethodBeat.i(9522)
            if (XhStuApplication.isOffline()) {
                callback.callbackSuccess(localHomeData, "离线模式！加载本地数据")
                AppMethodBeat.o(9522)
                return@Runnable
            }
            if (XhStuApplication.networkNotConnected()) {
                callback.callbackSuccess(localHomeData, "网络未连接！加载本地数据")
                AppMethodBeat.o(9522)
                return@Runnable
            }
            getNetworkData(callback)
            AppMethodBeat.o(9522)
        })
        AppMethodBeat.o(9484)
    }

    /**
     * Each category's update time is read with the same subject id and flag and sent under its own
     * parameter, so the type numbers here must match those that makeJsonData passes to
     * updateHomeworkPaginate.
     */
    private fun getNetworkData(callback: RequestCallback<HomeWorksBean?>) {
        AppMethodBeat.i(9490)
        val latestWorkTime = getUpdateTime(1, this.homeSubjectId, true)
        val latestCorrectedTime = getUpdateTime(2, this.homeSubjectId, true)
        val latestExamTime = getUpdateTime(4, this.homeSubjectId, true)
        val toppingTime = getUpdateTime(7, this.homeSubjectId, true)
        val latestExamCorrectedTime = getUpdateTime(5, this.homeSubjectId, true)

        val studentId = XhStuApplication.getXhApplication().userId_2

        // The 60000 ms timeout applies to this request only.
        val http = getRequest(HttpRequestMethod.GET, "/api/v5/pub/s/studentWorks/home")
                .addParams("studentId", studentId)
                .addParams("latestWorkTime", latestWorkTime)
                .addParams("latestExamTime", latestExamTime)
                .addParams("latestCorrectedTime", latestCorrectedTime)
                .addParams("latestTopWorkTime", toppingTime)
                .addParams("latestExamCorrectedTime", latestExamCorrectedTime)
                .setTimeout(60000L)
        http.call(object : HttpCallbackImpl<String>(false) {
            override fun onSuccessData(result: String?) {
                AppMethodBeat.i(9475)
                writeLog("获取首页作业列表：$result")
                // The callback always gets the locally stored list re-read after saving; if the
                // reply does not parse and makeJsonData returns early, the caller still gets the
                // old local data as a success.
                makeJsonData(result)
                callback.callbackSuccess(localHomeData)
                AppMethodBeat.o(9475)
            }

            override fun onFailure(code: Int, uploadInfo: String?, msg: String?) {
                AppMethodBeat.i(9478)
                writeLog("返回失败：code = $code msg = $msg uploadInfo = $uploadInfo")
                // Failure reports only the error; unlike the offline path, no local data is
                // returned.
                callback.callbackFail(code, msg, uploadInfo, "获取首页作业列表失败")
                AppMethodBeat.o(9478)
            }

            override fun onSuccess(t: String?) {
            }
        })
        AppMethodBeat.o(9490)
    }

    /**
     * Parses the response twice: into NewHomeWorksResponeBean for typed fields, and into a
     * JsonObject so addJson can attach each item's raw JSON. A null bean stops everything before
     * server time or any storage is touched.
     */
    private fun makeJsonData(resultData: String?) {

        AppMethodBeat.i(9503)
        val listBean = GlJsonUtil.getJsonToModel(resultData, object : TypeToken<NewHomeWorksResponeBean>() {

        })

        if (listBean == null) {
            AppMethodBeat.o(9503)
            return
        }

        // Server time is stored as soon as the bean parses, before any list handling.
        ServerKeyUtil.setServerTime(listBean.serverTime)

        var jsonObject: JsonObject? = null

        if (!TextUtils.isEmpty(resultData)) {
            jsonObject = JsonParser().parse(resultData).asJsonObject
        }

        var jsonLatestWorks: JsonArray? = null       //普通作业，包括未完成作业和未订正作业
        var jsonLatestCorrectedWorks: JsonArray? = null //已订正作业
        var latestExams: JsonArray? = null       //考试，普通作业
        var topWorks: JsonArray? = null       // 置顶
        var jsonLatestCorrectedExams: JsonArray? = null //已订正考试
        var controlTchIds: JsonArray? = null
        // getAsJsonArray yields null for a missing key, and addJson then leaves that list's beans
        // unchanged.
        if (jsonObject != null) {
            jsonLatestWorks = jsonObject.getAsJsonArray("latestWorkList")
            jsonLatestCorrectedWorks = jsonObject.getAsJsonArray("latestCorrectedWorkList") //已经订正作业
            latestExams = jsonObject.getAsJsonArray("topExamList")       //考试，普通作业
            topWorks = jsonObject.getAsJsonArray("topWorkList")       //置顶
            jsonLatestCorrectedExams = jsonObject.getAsJsonArray("latestCorrectedExamList")
            controlTchIds = jsonObject.getAsJsonArray("controlTeaIds")
        }

        val latestWorks = listBean.latestWorkList
        val latestCorrectedWorks = listBean.latestCorrectedWorkList
        val latestExams2 = listBean.topExamList
        val topWorks2 = listBean.topWorkList
        val latestCorrectedExams = listBean.latestCorrectedExamList
        // listAll gathers the five lists in a fixed order; delMap keeps insertion order and is
        // keyed by studentWorkId, so a duplicate id keeps the last item.
        val listAll = arrayListOf<WorkList>()
        val delMap = linkedMapOf<String, WorkList>()
        val worksList = ArrayList<WorkList>()

        // Only the normal, exam and top lists request answer-sheet structures; the two corrected
        // lists get their JSON attached but no sheet request.
        if (!Utils.isListEmpty(latestWorks)) {
            addJson(latestWorks, jsonLatestWorks)
            handleSheetData(latestWorks)
            listAll.addAll(latestWorks)
        }

        // 已订正作业
        if (!Utils.isListEmpty(latestCorrectedWorks)) {
            addJson(latestCorrectedWorks, jsonLatestCorrectedWorks)
            listAll.addAll(latestCorrectedWorks)
        }

        // 考试
        if (!Utils.isListEmpty(latestExams2)) {
            latestExams2.forEach { it.topState = 1 } // 考试普通作业标记位
            addJson(latestExams2, latestExams)
            handleSheetData(latestExams2)
            listAll.addAll(latestExams2)
        }

        // 置顶作业
        if (!Utils.isListEmpty(topWorks2)) {
            topWorks2.forEach { it.topState = 1 } // 置顶标记
            addJson(topWorks2, topWorks)
            handleSheetData(topWorks2)
            listAll.addAll(topWorks2)
        }

        // 已订正考试
        if (!Utils.isListEmpty(latestCorrectedExams)) {
            addJson(latestCorrectedExams, jsonLatestCorrectedExams)
            listAll.addAll(latestCorrectedExams)
        }

        // All schedule and answer-state writes for this reply go into one editor and are applied
        // once after the loop.
        val sp = XhBaseApplication.mContext.getSharedPreferences("share_data", Context.MODE_PRIVATE)
        val edit = sp.edit()

        val delList = arrayListOf<WorkList>()
        val addList = arrayListOf<WorkList>()
        //更新数据库并保存作业列表
        for (workList in listAll) {
            val workId = workList.workId
            val studentWorkId = workList.studentWorkId
            // Items missing either id are skipped entirely: not saved, not deleted, no status
            // change.
            if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(workId)) {//添加作业为空判空
                LogUtils.e("执行流程", "studentWorkId or workId is null!!!")
                continue
            }

            // Cases: workMode 2 with state other than 1 is deleted (delMap and delList) and
            // skipped; workMode 2, state 1 and isExamAbsent only queues its status row for
            // deletion, and the item is still saved below; any other mode with state 2 is deleted
            // and skipped; everything else is saved. Example: a workMode 1 item with state 2 never
            // reaches worksList.
            if (workList.workMode == 2) {
                if (workList.state != 1) {

                    delMap[workList.studentWorkId] = workList //加入del list
                    delList.add(workList) //保存要删除的状态
                    continue
                } else if (workList.isExamAbsent) {
                    delList.add(workList)
                }
            } else if (workList.state == 2) {

                delMap[workList.studentWorkId] = workList
                delList.add(workList)
                continue
            }

            // Incomplete items get an answer-status row added; complete ones are saved without
            // one.
            if (!workList.isComplete) {
                addList.add(workList)
            }

            //处理作业分进度
            setWorkSchedule(workList, edit)

            //保存作业状态
            setWorkAnswerState(studentWorkId, workList.answerOpen(), edit)

            worksList.add(workList)
        }

        edit?.apply()

        //更新数据
        saveWorkList(worksList)

        //删除已完成的作业
        makeDelWork(delMap)

        // 删除作业状态
        if (delList.isNotEmpty()) {
            // Deletion runs before addition, so for an item in both lists (an absent exam not yet
            // complete) the add is the last operation applied.
            AnswerStatusDbUtils.deleteAnswerBeanStatus(delList)
        }
        // 添加状态
        if (!addList.isEmpty()) {
            AnswerStatusDbUtils.addAnswerBeanStatus(addList)
        }

        //总数目
        val latestWorkCount = listBean.latestWorkCount
        // Only these three totals are read from the reply; the exam categories below get 0L as
        // their count.
        val latestCorrectedWorkCount = listBean.latestCorrectedWorkCount
        val topWorkCount = listBean.topWorkCount

        // 保存主控老师id
        saveControlTchIds(controlTchIds)

        //拿到数据,更新数据库
        updateHomeworkPaginate(1, homeSubjectId, 0L, latestWorkCount.toLong(), latestWorks)    //更新普通作业
        // Paging for each category is refreshed with the full list from the reply, including items
        // dropped above for missing ids or deletion.
        updateHomeworkPaginate(2, homeSubjectId, 0L, latestCorrectedWorkCount.toLong(), latestCorrectedWorks)    //更新作业订正
        updateHomeworkPaginate(4, homeSubjectId, 0L, 0L, latestExams2)    //更新考试作业
        updateHomeworkPaginate(7, homeSubjectId, 0L, topWorkCount.toLong(), topWorks2)    //更新置顶作业
        updateHomeworkPaginate(5, homeSubjectId, 0L, 0L, latestCorrectedExams)    //更新考试订正

        AppMethodBeat.o(9503)
    }

    /**
     * 获取答题卡作业的答题卡结构
     */
    private fun handleSheetData(latestWorks: List<WorkList>) {
        // Collects every sheet work's workId and requests all their card structures in one
        // getCardStructure call; nothing is requested when the list has no sheet works.
        AppMethodBeat.i(9506)
        val workIds = ArrayList<String>()
        for (workList in latestWorks) {
            if (workList.isSheetWork) {
                workIds.add(workList.workId)
            }
        }
        if (!Utils.isListEmpty(workIds)) {
            DoSheetWorkModel().getCardStructure(null, workIds, 0L, null)
        }
        AppMethodBeat.o(9506)
    }

    /**
     * 把传回的json按studentWorkId加进对应的bean
     */
    private fun addJson(workLists: List<WorkList>, jsonArray: JsonArray?) {
        // Matches each bean to the first element whose studentWorkId string equals the bean's, so
        // the cost grows with both list sizes; unmatched beans keep their existing json. Every
        // element must be a JSON object, since asJsonObject throws otherwise.
        AppMethodBeat.i(9510)
        if (Utils.isListEmpty(workLists) || jsonArray == null || jsonArray.isJsonNull) {
            AppMethodBeat.o(9510)
            return
        }
        for (workList in workLists) {
            for (jsonElement in jsonArray) {
                val jsonWork = jsonElement.asJsonObject
                val idElement = jsonWork.get("studentWorkId")
                if (idElement != null && !idElement.isJsonNull && workList.studentWorkId == idElement.asString) {
                    workList.json = jsonElement.toString()
                    break
                }
            }
        }
        AppMethodBeat.o(9510)
    }

    private val localHomeData: HomeWorksBean
        get() {
            // The top section takes up to 5 type-4 items from queryTopExam, then fills the rest of
            // 5 with type-7 items. Example: 2 exams leave a limit of 3 top works, and 5 exams
            // leave 0, so no top works are queried. Normal and correction lists are read
            // separately, up to 5 each, all from page 1.
            AppMethodBeat.i(9519)
            val beanLists = ArrayList<WorkList>()
            val topWorkLists = queryTopExam(4, homeSubjectId, 1, 5)
            var topWorkSize = 0
            if (topWorkLists != null) {
                topWorkSize = topWorkLists.size
                beanLists.addAll(topWorkLists)
            }
            val newWorkLimit = abs(5 - topWorkSize)
            if (newWorkLimit > 0) {
                val toppingWorkList = queryLocalWorkListData(7, homeSubjectId, 1, newWorkLimit)
                if (toppingWorkList != null) {
                    beanLists.addAll(toppingWorkList)
                }
            }

            val newWorkLists = queryLocalWorkListData(1, homeSubjectId, 1, 5) //普通作业
            val newCorrectWorkLists = queryLocalCorrectWorkListData(2, homeSubjectId, 1, 5) // 订正作业

            // 本地数据的标记更新
            for (workList in beanLists) {
                workList.thisWork()
            }

            if (newWorkLists != null) {
                for (workList in newWorkLists) {
                    workList.thisWork()
                }
            }

            if (newCorrectWorkLists != null) {
                for (workList in newCorrectWorkLists) {
                    workList.thisWork()
                }
            }


            val localWorkList = HomeWorksBean()
            localWorkList.topWorks = beanLists
            localWorkList.newWorks = newWorkLists
            localWorkList.newCorrectWorks = newCorrectWorkLists
            AppMethodBeat.o(9519)
            return localWorkList
        }
}
