/*
 * Handles server calls for reviewing a scanned answer sheet: fetching the student's sheet,
 * submitting corrections and adding questions to the error collection. Each call builds a URL from
 * the current user, sends it through HTTPRequest and reports to the caller's RequestCallback. A
 * successful fetch also hands work to Task's executor afterwards, which marks the work as seen and
 * stores its show boards.
 */
package com.xh.acldstu.module.answersheet.model.impl

import android.text.TextUtils
import com.google.gson.Gson
import com.xh.acldlib.base.Task
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.answersheet.bean.OfflineQuestionReqBean
import com.xh.acldstu.module.answersheet.bean.ReviewSheetBean
import com.xh.acldstu.module.answersheet.bean.SheetShowBoardsBean
import com.xh.acldstu.module.answersheet.bean.SubmitSheetWorkBean
import com.xh.acldstu.module.answersheet.model.IReviewSheetModel
import com.xh.acldstu.module.work.utils.DBUtils
import com.xh.acldstu.utils.CommonUtil
import com.pribelio.component.base.log.LogManager
import org.json.JSONArray
import org.json.JSONObject

class ReviewSheetModel : IReviewSheetModel {

    override fun getSheetAnswer(
        workId: String?,
        studentWorkId: String?,
        isExamSheet: Boolean,
        requestCallback: RequestCallback<ReviewSheetBean?>
    ) {
        // Exam sheets and ordinary works use different endpoints. Both are formatted with the work
        // id and userId_2, and because userId_2 fills a %d slot it must be an integer type.
        val urlFormat =
            if (isExamSheet) "/api/v4/s/scan/exam/%s/users/%d/" else "/v1/s/scanWorks/works/%s/users/%d/"
        val url = String.format(
            urlFormat,
            workId,
            XhStuApplication.getXhApplication().userId_2
        )
        val httpParams = HTTPRequest.of(url, HTTPRequest.RequestMethod.GET).putParams("updateTime", 0)
        httpParams.sendRequest(object : HTTPRequest.ICallback {
            override fun onSuccess(str: String?) {
                // An empty body is reported as a failure and is never parsed.
                if (TextUtils.isEmpty(str)) {
                    requestCallback.callbackFail("获取单个学生答题卡作业详情失败")
                } else {
                    val sheetBean = Gson().fromJson(str, ReviewSheetBean::class.java)
                    // The show boards are copied into a new list before the callback runs, so the
                    // later save uses this copy.
                    val topicShowBoard: MutableList<SheetShowBoardsBean>? = sheetBean.topicBranchShowBoardSet?.toMutableList()
                    // The caller gets the sheet first. Marking the work as seen and saving the
                    // show boards are queued only after that.
                    requestCallback.callbackSuccess(sheetBean)
                    // Null ids are passed on as empty strings.
                    asyncUpdateData(workId ?: "", studentWorkId ?: "", topicShowBoard)
                }
            }

            override fun onFailed(code: Int, msg: String?, httpMsg: String?) {
                requestCallback.callbackFail(code, msg, httpMsg, "获取单个学生答题卡作业详情失败")
            }
        })
    }

    private fun asyncUpdateData(
        workId: String,
        studentWorkId: String,
        topicShowBoard: MutableList<SheetShowBoardsBean>?
    ) {
        // The work is marked as seen every time. The database write happens only when the list has
        // at least one board.
        Task.getInstance().executor {
            CommonUtil.setCurrentWorkHaveSeen(studentWorkId)
            if (topicShowBoard.isNullOrEmpty().not()) {
                DBUtils.saveSheetShowBoard(
                    workId,
                    studentWorkId,
                    topicShowBoard
                )
            }
        }
    }

    fun submit(
        isExamSheet: Boolean,
        submitBean: SubmitSheetWorkBean,
        requestCallback: RequestCallback<String?>
    ) {
        val userId = XhStuApplication.getXhApplication().userIdStr
        val url = if (isExamSheet)
            String.format("/api/v6/pub/s/studentExams/emend", userId)
        else
            String.format("/api/v5/pub/s/studentWorks/emend", userId)

        // The correction body comes from getJson and is sent with PUT. Exam and work corrections
        // use separate paths.
        val httpParams = HTTPRequest.of(url, HTTPRequest.RequestMethod.PUT).setParams(getJson(submitBean))
        httpParams.sendRequest(object : HTTPRequest.ICallback {
            override fun onSuccess(str: String?) {
                LogManager.getInstance()
                    .write(submitBean.studentWorkId, "答题卡订正上交成功==>str：${str}")
                requestCallback.callbackSuccess(str)
            }

            override fun onFailed(code: Int, msg: String?, httpMsg: String?) {
                LogManager.getInstance().write(submitBean.studentWorkId, "答题卡上交失败：code：${code}，msg：${msg}，httpMsg：${httpMsg}")
                requestCallback.callbackFail(code, msg, httpMsg, "上交答题卡订正接口失败")
            }
        })
    }

    /**
     * Builds the correction body. It holds userId, studentWorkId, emendScan and optimize set to
     * true, and a stuScanTopics array with one object per scanned topic, each with its own
     * answerPhotos array. A null topic list or photo list still gives an empty array.
     */
    private fun getJson(submitBean: SubmitSheetWorkBean): String {
        JSONObject().run {
            put("userId", XhStuApplication.getXhApplication().userIdStr)
            put("studentWorkId", submitBean.studentWorkId)
            put("emendScan", true)
            JSONArray().run {
                submitBean.stuScanTopics?.forEach {
                    JSONObject().apply {
                        put("writeScore", it.writeScore)
                        put("writeCorrect", it.writeCorrect)
                        put("topicNo", it.topicNo)
                        put("threeIndex", it.threeIndex)
                        put("teaCorrect", it.teaCorrect)
                        put("systemType", it.systemType)
                        put("stuEmendAnswer", it.stuEmendAnswer)
                        put("stuAnswer", it.stuAnswer)
                        put("proof", it.proof)
                        put("level", it.level)
                        put("index", it.index)
                        put("emptyStuReplyProof", it.emptyStuReplyProof)

                        // Here the receiver is the photo array, so put(it) in the also block
                        // appends each photo. JSONArray has no put with a string key, so
                        // put("answerPhotos", this) resolves to the enclosing topic object and
                        // attaches the finished array to it.
                        JSONArray().run {
                            it.answerPhotos?.forEach { photo ->
                                JSONObject().apply {
                                    put("imgHeight", photo.imgHeight)
                                    put("imgWidth", photo.imgWidth)
                                    put("path", photo.path)
                                    put("screenHeight", photo.screenHeight)
                                    put("screenWidth", photo.screenWidth)
                                }.also {
                                    put(it)
                                }
                            }
                            put("answerPhotos", this)
                        }
                    }.also {
                        // Here this is the topics array from the outer run, so each finished topic
                        // object is appended to it.
                        this.put(it)
                    }
                }
                // As with answerPhotos, the keyed put lands on the top-level object, while this is
                // the topics array.
                put("stuScanTopics", this)
            }

            put("optimize", true)

            return this.toString()
        }
    }

    /**
     * 加入错题集
     */
    fun addToError(bean: OfflineQuestionReqBean, requestCallback: RequestCallback<String?>) {
        // POSTs the bean to the user's scan-work error collection. Both outcomes are logged under
        // the bean's student work id.
        val userId = XhStuApplication.getXhApplication().userIdStr
        val url = String.format("/api/v1/back/question/student/%s/scan/work", userId)
        val httpParams = HTTPRequest.of(url, HTTPRequest.RequestMethod.POST).setParams(bean)
        httpParams.sendRequest(object : HTTPRequest.ICallback {
            override fun onSuccess(str: String?) {
                LogManager.getInstance().write(bean.studentWorkId, "答题卡错题采集成功==>str：${str}")
                requestCallback.callbackSuccess(str)
            }

            override fun onFailed(code: Int, msg: String?, httpMsg: String?) {
                LogManager.getInstance().write(bean.studentWorkId, "答题卡上交失败：code：${code}，msg：${msg}，httpMsg：${httpMsg}")
                requestCallback.callbackFail(code, msg, httpMsg, "答题卡错题采集失败")
            }
        })
    }
}
