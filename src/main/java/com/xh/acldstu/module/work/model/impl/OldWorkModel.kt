/*
 * Calls the server endpoints for archived student work: listing it, archiving, fetching one work,
 * listing archived ids and restoring. Each call puts the user id in the path and hands the
 * response to a small callback class. That class forwards it to the caller's RequestCallback, with
 * a fixed failure message. getOldWorkInfo passes this model to its callback so the fetched work is
 * stored locally. getOldStudentWorkIds and markArchivedWorks call each other, deleting archived
 * works from the local database until the server returns no ids.
 */
package com.xh.acldstu.module.work.model.impl

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.work.bean.OldWorkArchiveBean
import com.xh.acldstu.module.work.model.IOldWorkModel
import com.xh.acldstu.module.work.utils.DBUtils
import com.pribelio.component.base.utils.CommonUtils
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.impl.HttpCallbackImpl

class OldWorkModel : BaseWorkListModel(), IOldWorkModel {


    /**
     * 获取旧作业接口
     */
    override fun getOldWork(userId: Long, schoolId: Int, time: Long, callback: RequestCallback<OldWorkArchiveBean?>) {
        val path = String.format("/api/v4/pub/s/%s/pigeonhole/studentWorks", userId)
        getRequest(HttpRequestMethod.GET, path)
            .addParams("userId", userId)
            .addParams("schoolId", schoolId)
            .addParams("time", time)
            .call(GetOldWorkCallback(callback))
    }

    /**
     * 作业归档接口
     */
    override fun onOldWorkArchive(userId: Long, schoolId: Int, callback: RequestCallback<String?>) {
        val path = String.format("/api/v4/pub/s/%s/school/%s/pigeonhole/studentWorks", userId, schoolId)
        getRequest(HttpRequestMethod.PATCH, path)
            .addParams("userId", userId)
            .addParams("schoolId", schoolId)
            .call(OnOldWorkArchiveCallback(callback))
    }

    /**
     * 获取单份作业信息接口
     */
    override fun getOldWorkInfo(userId: Long, studentWorkId: String, workMode: Int, callback: RequestCallback<WorkList?>) {
        val path = String.format("/api/v4/pub/s/%s/pigeonhole/studentWork/%s", userId, studentWorkId)
        getRequest(HttpRequestMethod.GET, path)
            .addParams("userId", userId)
            .addParams("studentWorkId", studentWorkId)
            .addParams("workMode", workMode) //作业标识参数
            .call(GetOldWorkInfoCallback(callback,this))
    }

    /**
     * 获取已归档作业IDs接口
     */
    override fun getOldStudentWorkIds(userId: Long, callback: RequestCallback<String?>) {
        val path = String.format("/api/v4/pub/s/%s/pigeonhole/studentWorkIds", userId)
        getRequest(HttpRequestMethod.GET, path)
            .addParams("userId", userId)
            .call(object : HttpCallbackImpl<List<String>>() {

                override fun onSuccess(t: List<String>?) {
                    // Success is not reported here; markArchivedWorks decides whether another
                    // round is needed.
                    markArchivedWorks(userId, t, callback)
                }

                override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
                    callback.callbackFail(code, msg, httpMsg, "获取已归档作业Ids接口失败")
                }
            })
    }

    /**
     * 还原作业
     */
    override fun restoreWork(userId: Long, studentWorkId: String, workMode: Int, callback: RequestCallback<String?>) {
        val path = String.format("/api/v1/pub/s/%s/pigeonholeType", userId)
        getRequest(HttpRequestMethod.POST, path)
            .addParams("workMode", workMode)
            .addParams("studentWorkIds", mutableListOf(studentWorkId))
            .call(RestoreWorkCallback(callback))
    }


    /**
     * An empty or null list ends the cycle with a fixed success message. Otherwise the ids are
     * deleted locally and the id list is requested again, so success reaches the caller only after
     * a round returns nothing.
     */
    private fun markArchivedWorks(userId: Long, studentWorkIds: List<String>?, callback: RequestCallback<String?>) {
        if (studentWorkIds.isNullOrEmpty()) {
            callback.callbackSuccess("标记已归档作业成功")
            return
        }
        // 删除本地已归档的作业，再重新拉取已归档作业Ids
        CommonUtils.deleteList<String, Any>(studentWorkIds) { deleteIds ->
            DBUtils.deleteWorksList(deleteIds)
            null
        }
        getOldStudentWorkIds(userId, callback)
    }

    //还原请求体
    data class PigeonholeTypeRequest(
        var workMode: Int,
        var studentWorkIds: List<String>
    )
}
