/*
 * Fetches the exam sign-in state by POSTing the user, work, student work and work mode values to
 * the studentExams sign endpoint. The result comes back through HTTPRequest's callback. On success
 * the response JSON is parsed into an ExamInfoStateBean and handed to the caller's
 * RequestCallback. On failure the raw code and messages are passed on with a fixed user-facing
 * text. Both outcomes are first logged by writeLog, to logcat and to a per-student log file.
 */
package com.xh.acldstu.module.exam.impl

import com.google.gson.reflect.TypeToken
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.acldstu.module.exam.IExamWorkModel
import com.xh.acldstu.module.work.bean.ExamInfoStateBean
import com.xh.acldstu.utils.TimeUtil
import com.xh.xhcore.common.http.strategy.LogUtils
import com.pribelio.component.base.log.LogManager

import java.util.Locale

class ExamWorkModelImpl : IExamWorkModel {


    override fun getExamSignedState(
        userId: Long,
        workId: String,
        studentWorkId: String,
        workMode: Int,
        callback: RequestCallback<ExamInfoStateBean>,
    ) {
        AppMethodBeat.i(8402)
        val method = "/api/v4/pub/s/studentExams/sign"
        val url = String.format(Locale.CHINA, method, workId, userId)
        HTTPRequest.of(url, HTTPRequest.RequestMethod.POST)
            .putParams("userId", userId)
            .putParams("workId", workId)
            .putParams("studentWorkId", studentWorkId)
            .putParams("workMode", workMode)
            .sendRequest(object : HTTPRequest.ICallback {
                override fun onSuccess(str: String) {
                    AppMethodBeat.i(8396)
                    writeLog(studentWorkId, "查询考试作业签到接口返回，str===>$str")
                    // Parses the whole response body as an ExamInfoStateBean through a Gson
                    // TypeToken.
                    val model: ExamInfoStateBean =
                        GlJsonUtil.getJsonToModel(str, object : TypeToken<ExamInfoStateBean>() {
                        })
                    callback.callbackSuccess(model)
                    AppMethodBeat.o(8396)
                }

                override fun onFailed(code: Int, msg: String, httpMsg: String) {
                    AppMethodBeat.i(8397)
                    writeLog(studentWorkId, "code=" + code + "，msg=" + msg + "，httpMsg=" + httpMsg + "，tip=" + "查询考试作业签到状态失败")
                    callback.callbackFail(code, msg, httpMsg, "查询考试作业签到状态失败！")
                    AppMethodBeat.o(8397)
                }
            })
        AppMethodBeat.o(8402)
    }




    private fun writeLog(studentWorkId: String?, content: String) {
        AppMethodBeat.i(8404)
        val text = "TAG=$TAG：$content"
        LogUtils.i(TAG, text)
        // Writes to the file named by studentWorkId, and falls back to the daily exam-management
        // log name only when it is null.
        LogManager.getInstance().write(studentWorkId ?: logFileName, text)
        AppMethodBeat.o(8404)
    }

    companion object {
        private const val TAG = "ExamWorkModelImpl"
        private val logFileName: String

        /**
         * Runs once, when the class is first used. The date in logFileName therefore stays fixed
         * for the life of the process, even after midnight.
         */
        init {
            AppMethodBeat.i(8407)
            logFileName =
                "考试管理日志" + TimeUtil.format(System.currentTimeMillis(), "yyyy年MM月dd日")
            AppMethodBeat.o(8407)
        }
    }
}
