/*
 * Fetches two kinds of per-subject data for the signed-in student from the server and passes the
 * parsed result to a RequestCallback. The score trend request is queued on the shared Task
 * executor and sent with async(). A blank response body gives a null list. The cold work request
 * is sent from the calling thread. Each WorkList it returns is flagged cold and given a doWorkType
 * derived from its correction and schedule fields. The list is then written to the local work list
 * table before the callback receives it.
 */
package com.xh.acldstu.module.work.model.impl

import com.google.gson.reflect.TypeToken
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.base.Task
import com.xh.acldlib.bean.StudentDataStatisticWorkBean
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.acldstu.R
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.common.db.DBUtil
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.work.model.ISubjectDetailsModel
import com.xh.acldstu.utils.AnswerStatusDbUtils
import com.pribelio.component.base.utils.LogUtils

class SubjectDetailsModel : ISubjectDetailsModel {

    /**
     * The student id goes into the URL path as userIdStr and is repeated in the query as userId_2.
     * The decoded list, or null for a blank body, goes to callbackSuccess. Failures are forwarded
     * with an empty fourth argument.
     */
    override fun getSubjectScoreTrend(subjectId: Int, callback: RequestCallback<List<StudentDataStatisticWorkBean.TrendBean>?>) {
        AppMethodBeat.i(9583)
        Task.getInstance().executor {
            AppMethodBeat.i(9598)
            HTTPRequest.of(String.format("/api/v3/pub/s/subjects/students/%s/detail", XhStuApplication.getXhApplication().userIdStr), HTTPRequest.RequestMethod.GET).async()
                    .putParams("studentId", XhStuApplication.getXhApplication().userId_2)
                    .putParams("schoolId", XhStuApplication.getXhApplication().schoolIdOfApp)
                    .putParams("subjectId", subjectId)
                    .sendRequest(object : HTTPRequest.ICallback {
                        override fun onSuccess(response_body: String?) {
                            AppMethodBeat.i(9437)
                            val responseList: List<StudentDataStatisticWorkBean.TrendBean>? = if (response_body.isNullOrBlank()) null else GlJsonUtil.getJsonToModel(response_body, object : TypeToken<List<StudentDataStatisticWorkBean.TrendBean>>() {})
                            callback.callbackSuccess(responseList)
                            AppMethodBeat.o(9437)
                        }

                        override fun onFailed(code: Int, msg: String, httpMsg: String) {
                            AppMethodBeat.i(9438)
                            callback.callbackFail(code, msg, httpMsg, "")
                            AppMethodBeat.o(9438)
                        }
                    })
            AppMethodBeat.o(9598)
        }
        AppMethodBeat.o(9583)
    }

    /**
     * Requests one page of 20 cold works for a subject. userId_2 is formatted with %d, so it must
     * be an integral value.
     */
    override fun getCold(subject: Int, page: Int, callback: RequestCallback<List<WorkList>?>) {
        AppMethodBeat.i(9594)
        val userId = XhStuApplication.getXhApplication().userId_2
        HTTPRequest.of(String.format("/api/v5/pub/s/%d/studentWorks/cold", userId), HTTPRequest.RequestMethod.GET)
                .putParams("page", page)
                .putParams("pageSize", 20)
                .putParams("subject", subject)
                .sendRequest(object : HTTPRequest.ICallback {
                    override fun onSuccess(response_body: String?) {
                        AppMethodBeat.i(9586)
                        val responseList: List<WorkList>? = GlJsonUtil.getJsonToModel(response_body, object : TypeToken<List<WorkList>>() {})

                        // Derive the displayed work status from the correction state and schedule
                        for (workList in responseList.orEmpty()) {
                            workList.setCold(true)

                            // Order matters here. A corrected work gets 19 at this point, but
                            // schedule 4 below replaces it with 15, and schedule 5, 6 or 7 always
                            // reassigns it. Only other schedules keep the 19.
                            if (workList.isCorrected) {
                                workList.doWorkType = 19
                            }

                            if (workList.schedule == 4) {
                                workList.doWorkType = 15
                            } else if (workList.schedule == 7 || workList.schedule == 5 || workList.schedule == 6) {
                                // Sheet works never keep pending emendations. For example,
                                // isSheetWork with emendNum 3 is reset to 0, so it falls to 17
                                // below, or to 19 when haveSeen is 1.
                                if (workList.isSheetWork && workList.emendNum > 0) {
                                    workList.emendNum = 0
                                }
                                if (workList.emendNum > 0) {
                                    workList.doWorkType = 18
                                } else {
                                    workList.doWorkType = 17
                                    // When haveSeen is 1 the status becomes 19. If
                                    // getHaveEmendedNum() is also 0, the locally stored answer
                                    // status of the work is removed through AnswerStatusDbUtils.
                                    if (workList.haveSeen == 1) {
                                        workList.doWorkType = 19
                                        if (0 == workList.getHaveEmendedNum()) {
                                            AnswerStatusDbUtils.deleteAnswerBeanStatus(workList)
                                        }
                                    }
                                }
                            }
                        }
                        // The adjusted list is persisted before the callback runs, so stored rows
                        // already carry the cold flag and the derived doWorkType. A null parse
                        // result skips the write but is still reported as success.
                        if (responseList != null) DBUtil.getWorkListService().insertOrUpdate(responseList)
                        callback.callbackSuccess(responseList)
                        AppMethodBeat.o(9586)
                    }

                    override fun onFailed(code: Int, msg: String?, httpMsg: String?) {
                        AppMethodBeat.i(9593)
                        LogUtils.e("执行流程", "获取新(批)作业数据失败  code = $code，msg = $msg")
                        // The fourth argument is the localized text from
                        // R.string.home_work_get_worklist_failed; code and msg go to the log
                        // first.
                        callback.callbackFail(code, msg, httpMsg, XhStuApplication.getXhApplication().getString(R.string.home_work_get_worklist_failed))
                        AppMethodBeat.o(9593)
                    }
                })
        AppMethodBeat.o(9594)
    }

}
