/*
 * Fetches one student work from the server by work id for the current student, parses the JSON
 * into a WorkList, and stores it through the inherited BaseWorkListModel helpers before answering.
 * Schedule and answer-open flags go into one "share_data" preferences editor. That editor is
 * applied once, whether or not anything parsed. The callback then receives the record re-read
 * through DBUtils by studentWorkId, not the parsed object itself.
 */
package com.xh.acldstu.module.homework.model.impl

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.homework.model.ILookSearchQuestionModel
import com.xh.acldstu.module.work.model.impl.BaseWorkListModel
import com.xh.acldstu.module.work.utils.DBUtils
import com.xh.xhcore.common.base.XhBaseApplication
import com.pribelio.component.base.utils.LogUtils

class LookSearchQuestionModel : BaseWorkListModel(),
    ILookSearchQuestionModel {
    override fun getSingleWork(workId: String?, callback: RequestCallback<WorkList?>) {
        val url = "/api/v3/s/studentWorks/get"
        HTTPRequest.of(url, HTTPRequest.RequestMethod.GET)
            .putParams("studentId", XhStuApplication.getXhApplication().userId_2)
            .putParams("workId", workId)
            .sendRequest(object : HTTPRequest.ICallback {
                override fun onSuccess(str: String) {
                    val gson = Gson()
                    // When Gson yields null, the save block below is skipped, the editor is still
                    // applied, and the query runs with a null id.
                    val workList = gson.fromJson<WorkList>(str, object : TypeToken<WorkList>() {

                    }.type)
                    val preferences = XhBaseApplication.mContext
                        .getSharedPreferences(
                            "share_data",
                            android.content.Context.MODE_PRIVATE
                        )
                    val edit = preferences.edit()
                    if (workList != null) {
                        val studentWorkId: String? = workList.studentWorkId
                        // Missing ids are only logged; processing continues and the work is still
                        // saved.
                        if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(workList.workId)) {
                            LogUtils.e("执行流程", "studentWorkId or workId is null!!!")
                        }
                        // For state 2, deleteWorkList is called before saveWorkList still runs
                        // below.
                        if (workList.state == 2) {
                            deleteWorkList(workList)
                        }
                        // The raw response text is attached to the object before it is saved.
                        workList.json = str
                        setWorkSchedule(workList, edit)
                        setWorkAnswerState(studentWorkId, workList.answerOpen(), edit)
                        saveWorkList(workList)
                    }
                    // apply writes asynchronously, so the callback may run before the preferences
                    // reach disk.
                    edit.apply()
                    callback.callbackSuccess(DBUtils.querySingleWorkList(workList?.studentWorkId))
                }

                // Failures are passed on with a fixed context message added.
                override fun onFailed(code: Int, msg: String, httpMsg: String) {
                    callback.callbackFail(code, msg, httpMsg, "获取单份作业接口失败")
                }
            })
    }
}
