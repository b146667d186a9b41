/*
 * Loads the overview of every subject for the signed-in student and turns it into SubjectBean
 * entries for a RequestCallback. The request runs on the shared Task executor and is sent with
 * async(). The JSON body is read with org.json. Each subject entry is combined with the root
 * studentNum and a name looked up through DictionaryDataUtil. The resulting list, or null, goes to
 * callbackSuccess, while transport failures go to callbackFail unchanged.
 */
package com.xh.acldstu.module.work.model.impl

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.base.Task
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.manager.DictionaryDataUtil
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.work.bean.SubjectBean
import com.xh.acldstu.module.work.model.ISubjectListFragmentModel
import com.xh.acldstu.utils.JsonUtils
import org.json.JSONObject

class SubjectListFragmentModel : ISubjectListFragmentModel {

    override fun getData(callback: RequestCallback<List<SubjectBean>?>) {
        AppMethodBeat.i(9453)
        Task.getInstance().executor {
            AppMethodBeat.i(9455)
            HTTPRequest.of(String.format("/api/v3/pub/s/subjects/students/%s/allOverview", XhStuApplication.getXhApplication().userIdStr), HTTPRequest.RequestMethod.GET).async()
                    .putParams("studentId", XhStuApplication.getXhApplication().userId_2)
                    .putParams("schoolId", XhStuApplication.getXhApplication().schoolIdOfApp)
                    .sendRequest(object : HTTPRequest.ICallback {
                        override fun onSuccess(response_body: String?) {
                            AppMethodBeat.i(9446)
                            // Any parse failure yields a null result
                            val result = if (response_body.isNullOrBlank()) null else try {
                                val obj = JSONObject(response_body)
                                // studentNum is read once from the root object and copied into
                                // every SubjectBean.
                                val studentNum = JsonUtils.getInt(obj, "studentNum")
                                val array = obj.optJSONArray("subjects")
                                val size = array.length()
                                // An empty subjects array yields null rather than an empty list.
                                // If entries exist but every one is skipped below, an empty list
                                // is returned instead.
                                if (size <= 0) {
                                    null
                                } else {
                                    ArrayList<SubjectBean>().also { list ->
                                        for (index in 0 until size) {
                                            val subObj = array.optJSONObject(index)
                                            val subjectId = JsonUtils.getLong(subObj, "subjectId")
                                            // An explicit JSON null for rankChange stays null
                                            // instead of being read through JsonUtils.getInt.
                                            val rankChange = if (subObj.isNull("rankChange")) null else JsonUtils.getInt(subObj, "rankChange")
                                            // Entries whose subjectId is 0 or less are dropped.
                                            // For example, three entries where one has subjectId 0
                                            // produce a list of two beans.
                                            if (subjectId > 0L) {
                                                val subjectName = DictionaryDataUtil.getSubjectNameById(subjectId)
                                                val avgScore = JsonUtils.getDouble(subObj, "avgScore")
                                                val rank = JsonUtils.getInt(subObj, "rank")
                                                val noHandInStudentWorksCounts = JsonUtils.getInt(subObj, "noHandInStudentWorksCounts")
                                                list.add(SubjectBean(subjectId, subjectName, avgScore, rank, rankChange, noHandInStudentWorksCounts, studentNum))
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                null
                            }
                            callback.callbackSuccess(result)
                            AppMethodBeat.o(9446)
                        }

                        override fun onFailed(code: Int, msg: String, httpMsg: String) {
                            AppMethodBeat.i(9449)
                            callback.callbackFail(code, msg, httpMsg)
                            AppMethodBeat.o(9449)
                        }
                    })
            AppMethodBeat.o(9455)
        }
        AppMethodBeat.o(9453)
    }
}
