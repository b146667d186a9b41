/*
 * Refreshes one homework entry from the server and tells other holders of that entry. reloadWork
 * requests the work info, getWorkInfo picks the exam or work payload, and coverData stores its
 * state in the "share_data" preferences before passing the server object on with a reload flag.
 * When that flag is true, a WorkListReloadEvent is posted on the default EventBus. Receivers match
 * the event by studentWorkId and copy its display fields into their own object.
 */
package com.xh.acldstu.module.work.helper

import android.content.Context
import android.text.TextUtils
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.utils.ToastHelper
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.common.db.DBUtil
import com.xh.acldstu.greendao.WorkListDao
import com.xh.acldstu.module.other.utils.SchemaUriUtils
import com.xh.acldstu.module.work.model.impl.BaseWorkListModel
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.util.JsonUtil
import com.pribelio.component.base.ext.runMain
import com.pribelio.component.base.user.UserFactory
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus

object WorkListHelper : BaseWorkListModel() {

    // 重新加载作业，成功后发送刷新事件
    @JvmStatic
    fun reloadWork(workList: WorkList, next: (WorkList) -> Unit) {
        // Exams get the very same object back, with no request and no event.
        if (workList.isExam) {
            next(workList)
            return
        }
        getWorkInfo(workList) { list, reload ->
            runMain {
                next(list)
            }
            // reload is false after a failed or empty response, so listeners only hear about data
            // that came from the server.
            if (reload) {
                EventBus.getDefault().post(WorkListReloadEvent(list))
            }
        }
    }

    /* 同步来自事件数据 */
    private fun synchronizeData(localData: WorkList, eventData: WorkList) {
        // Only these four fields are copied; the id, state and every other field of localData keep
        // their values.
        localData.apply {
            name = eventData.name
            uptoTime = eventData.uptoTime
            postscript = eventData.postscript
            pictureUrl = eventData.pictureUrl
        }
    }

    /* 刷新事件数据 */
    data class WorkListReloadEvent(val workList: WorkList) {

        /**
         * Matching uses studentWorkId alone, so any object for the same work counts as the same.
         */
        fun isSame(curWorkList: WorkList): Boolean {
            return workList.studentWorkId == curWorkList.studentWorkId
        }

        /**
         * Changes the caller's object in place and returns that instance, not the event's.
         */
        fun handle(curWorkList: WorkList): WorkList {
            synchronizeData(curWorkList, workList)
            return curWorkList
        }

    }

    private fun saveData(
        localData: WorkList,
        eventData: WorkList,
        next: (WorkList, Boolean) -> Unit
    ) {
        // The object in memory and the database row are both updated. If no row has localId, only
        // the object in memory changes, and next still gets true.
        synchronizeData(localData, eventData)
        val localId = localData.studentWorkId
        changeData(localId) { list ->
            synchronizeData(list, eventData)
        }
        next(localData, true)
    }

    /* 将网络数据覆盖本地数据 */
    @Suppress("SameParameterValue")
    private fun coverData(
        localData: WorkList,
        eventData: WorkList,
        next: (WorkList, Boolean) -> Unit
    ) {
        // Any failure while writing preferences is dropped. next still receives eventData with
        // true, even if the state was not stored.
        kotlin.runCatching {
            // 重新存储作业状态
            XhBaseApplication.mContext.getSharedPreferences(
                "share_data",
                Context.MODE_PRIVATE
            ).edit().apply {
                val workModel = BaseWorkListModel()
                // The state is keyed by the local studentWorkId, while answerOpen() comes from the
                // server data.
                workModel.saveState(
                    eventData,
                    localData.studentWorkId,
                    eventData.answerOpen(),
                    this
                )
                apply()
            }
        }
        next(eventData, true)
    }

    // 获取作业详情
    private fun getWorkInfo(workList: WorkList, next: (WorkList, Boolean) -> Unit) {
        val studentWorkId = workList.studentWorkId
        HTTPRequest.of("/api/v1/pub/s/work/info", HTTPRequest.RequestMethod.GET)
            .putParams("studentId", UserFactory.getInstance().getUserService().userId)
            .putParams("studentWorkId", studentWorkId)
            .putParams("workMode", workList.workMode)
            .sendRequest(object : HTTPRequest.ICallback {

                override fun onSuccess(str: String?) {
                    // An empty or unparsable response shows a toast and passes back the original
                    // list with reload false.
                    if (TextUtils.isEmpty(str)) {
                        ToastHelper.showShort("获取作业为空")
                        next(workList, false)
                        return
                    }

                    // 获取作业数据
                    val data = JsonUtil.parseObject(
                        str,
                        SchemaUriUtils.Data::class.java
                    )
                    // The exam payload wins when both are present.
                    val workData = data?.studentExamVO ?: data?.studentWorkRespDto
                    if (data == null || workData == null) {
                        ToastHelper.showShort("获取作业为空")
                        next(workList, false)
                        return
                    }

                    val studentWorkRespDto = data.studentExamVO ?: data.studentWorkRespDto
                    // The !! holds because the check above already returned when both fields were
                    // null.
                    coverData(workList, studentWorkRespDto!!, next)
                }

                // Unlike the empty cases, a failure shows no toast.
                override fun onFailed(code: Int, msg: String?, httpMsg: String?) {
                    next(workList, false)
                }

            })
    }

    // 修改数据库中的作业数据
    private fun changeData(studentWorkId: String, block: (WorkList) -> Unit) {
        // Exceptions from the query or the write are caught and dropped. When no row matches,
        // block is never called and nothing is written.
        kotlin.runCatching {
            val list = DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.StudentWorkId.eq(studentWorkId)).unique()
            if (list != null) {
                block(list)
                DBUtil.getWorkListService().insertOrUpdate(list)
            }
            list
        }
    }

}
