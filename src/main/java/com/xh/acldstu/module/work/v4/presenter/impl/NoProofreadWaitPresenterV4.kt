/*
 * Uploads a student's homework. It loads the answer resources through SubmitWorkModelV5, refreshes
 * questions that have newer versions through CommonModel, submits the result, and reports each
 * outcome to the view. tryUploadWork starts the chain. checkNewQuestions runs only when
 * getLatestOldQuestionIds returns entries, and submit ends the chain. The isRequest flag is shared
 * by all these callbacks to block a second upload while one is running, and the callbacks that
 * finish the chain set it back to false.
 */
package com.xh.acldstu.module.work.v4.presenter.impl

import android.content.Context

import com.google.gson.reflect.TypeToken
import com.xh.acldlib.bean.HttpMsgBean
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.acldlib.utils.ToastHelper
import com.xh.acldlib.utils.WorkVersion
import com.xh.acldlib.utils.WorkVersionUtil
import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.common.CommonModel
import com.xh.acldstu.manager.WorkListItemClickManager
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.homework.solve.QuestionAnswer
import com.xh.acldstu.module.homework.solve.ResourceBean
import com.xh.acldstu.module.work.presenter.impl.BaseWorkPresenter
import com.xh.acldstu.module.work.v4.presenter.INoProofreadWaitPresenterV4
import com.xh.acldstu.module.work.v4.ui.INoProofreadWaitViewV4
import com.xh.acldstu.module.work.v5.model.ISubmitWorkModelV5
import com.xh.acldstu.module.work.v5.model.impl.SubmitWorkModelV5
import com.pribelio.component.base.consts.ErrorCode
import com.pribelio.component.base.log.LogManager
import com.pribelio.widget.question.api.IQuestionAnswer

class NoProofreadWaitPresenterV4(val studentWorkId: String?, context: Context) :
    BaseWorkPresenter<INoProofreadWaitViewV4>(context), INoProofreadWaitPresenterV4 {

    /**
     * Built with the same studentWorkId and false. It supplies the work record, the answer
     * resources, the old question ids and the submit call.
     */
    private val submitWorkModel: ISubmitWorkModelV5 = SubmitWorkModelV5(studentWorkId, false)

    /**
     * Guards against overlapping uploads. It is set when an upload starts and cleared when the
     * chain ends in success, failure or a missing result.
     */
    private var isRequest: Boolean = false

    /**
     * Returns null when studentWorkId is null. Otherwise the record comes from the submit model.
     */
    override fun getWorkInfo() = studentWorkId?.let {
        submitWorkModel.getWorkBean(it)
    }

    /**
     * Null whenever getWorkInfo returns null.
     */
    override fun getWorkId() = getWorkInfo()?.getWorkId()

    /**
     * 上传作业
     */
    override fun tryUploadWork() {
        // A blank id fails early with state 14 and a toast. This check comes before the isRequest
        // check, so the failure is reported even while another request is flagged.
        if (studentWorkId.isNullOrBlank()) {
            ToastHelper.showShort("没有学生作业ID")
            mView?.updateUploadState(
                14,
                "上交失败，没有学生作业ID"
            )
            isRequest = false
            return
        }
        // Repeated taps while a request is in flight are ignored with no message.
        if (isRequest) return
        isRequest = true
        LogManager.getInstance().write(studentWorkId, "V4 tryUploadWork 开始上传作业")
        mView?.showProgress("上传中", false)
        // First step: fetch the answer resources. Only on success does the chain go on to a
        // possible question refresh and then submission.
        submitWorkModel.getData(object : RequestCallback<List<ResourceBean>?>() {

            override fun onSuccess(been: List<ResourceBean>?) {
                checkedBadQuestionAmend()
                loadQuestionAmendDatas()
                // The keys are sent to the server as ids to fetch, and the values are matched
                // against the questionId of each resource. A non-empty map means some questions
                // are refreshed before submitting.
                val latestOldQuestionIds = getLatestOldQuestionIds(getWorkInfo()?.getWorkId())
                been?.let {
                    if (latestOldQuestionIds.isNotEmpty()) {
                        checkNewQuestions(latestOldQuestionIds, it)
                    } else {
                        submit(it)
                    }
                } ?: run {
                    mView?.hideProgress()
                    isRequest = false
                }
            }

            // If loading the resources fails, the messages are shown, progress is hidden and the
            // flag is freed.
            override fun onFail(content: Array<String>) {
                mView?.let {
                    it.requestFailed(*content)
                    it.hideProgress()
                }
                isRequest = false
            }
        })
    }

    /**
     * 用接口返回的最新题目数据更新本地题目后再提交作业
     */
    private fun checkNewQuestions(
        maps: Map<String, String>,
        result: List<ResourceBean>
    ) {
        // Indexes the resources by their current question id so each fetched question can find the
        // resource it updates.
        val results = hashMapOf<String, ResourceBean>()
        result.forEach {
            results[it.questionId] = it
        }
        // Only the map keys are fetched. For example, with {"n1" to "o1"}, question n1 is
        // requested and its data is written into the resource whose questionId is o1.
        val list = mutableListOf<String>()
        maps.keys.forEach {
            list.add(it)
        }
        CommonModel.getQuestionById(
            XhStuApplication.getXhApplication().teacherId,
            list,
            object : RequestCallback<List<QuestionBean>?>() {
                override fun onSuccess(questionBeans: List<QuestionBean>?) {
                    super.onSuccess(questionBeans)
                    for (bean in questionBeans!!) {
                        // Translates the fetched id back to the local id. Beans with no matching
                        // resource are skipped.
                        val questionId = maps[bean.questionId]
                        val resourceBean = results[questionId]
                        resourceBean?.let {
                            val questionContent = it.getmQuestionInfo()
                            // sourceId receives the local id, while questionContent.questionId
                            // below receives the fetched id.
                            it.sourceId = questionId
                            questionContent.questionId = bean.questionId
                            questionContent.drawingUrl = bean.answerUrl
                            questionContent.difficulty = bean.difficulty
                            questionContent.errorRate = bean.errorRate
                            questionContent.explainContent = bean.explainContent
                            // 1 when the explanation is an image URL, otherwise 2. The stem type
                            // on the next line follows the same rule.
                            questionContent.explainContentType =
                                if (bean.isImageUrlByExplain()) 1 else 2
                            questionContent.stemContentType = if (bean.isImageUrlByStem()) 1 else 2
                            questionContent.listeningUrl = bean.listeningUrl
                            questionContent.parentQuestionId = bean.parentId
                            questionContent.stemContent = bean.stemContent
                            questionContent.questionSystemType = bean.systemType
                            questionContent.questionUserType = bean.userType

                            val answerList = bean.answers!!
                            val questionAnswers = it.answers
                            // Answers are matched by position. Existing entries are overwritten in
                            // place, and extra fetched answers are appended as new QuestionAnswer
                            // objects. For example, with 2 local answers and 3 fetched answers,
                            // indexes 0 and 1 are updated and a third answer is added. Local
                            // answers beyond the fetched count are left as they are.
                            for (i in answerList.indices) {
                                val answerBean = answerList[i]
                                val questionAnswer: QuestionAnswer
                                if (questionAnswers.size > i) {
                                    questionAnswer = questionAnswers[i] as QuestionAnswer
                                } else {
                                    questionAnswer = QuestionAnswer()
                                    // Score is set only on newly created answers. Existing answers
                                    // keep their own score.
                                    questionAnswer.score = answerBean.score
                                    (questionAnswers as ArrayList<IQuestionAnswer>).add(questionAnswer)
                                }
                                questionAnswer.setQuestionId(answerBean.questionId)
                                questionAnswer.answerContent = answerBean.content
                                questionAnswer.answerContentType =
                                    answerBean.getAnswerContentReallyType()
                                questionAnswer.index = answerBean.position
                                questionAnswer.inputType = answerBean.inputType
                                questionAnswer.optionNum = answerBean.optionNum
                                questionAnswer.calcRulesJson = answerBean.calcRulesJson
                                questionAnswer.orgCalcRulesJson = answerBean.orgCalcRulesJson
                                questionAnswer.keyboardType = answerBean.keyboardType

                            }
                        }
                    }
                    // Submits the whole list, including resources that had no refresh, after all
                    // fetched beans have been applied.
                    submit(result)
                }

                // A fetch failure stops the upload, and nothing is submitted.
                override fun onFail(messages: Array<String>) {
                    super.onFail(messages)
                    mView?.requestFailed(*messages)
                    mView?.hideProgress()
                    isRequest = false
                }
            })
    }


    /**
     * 提交作业
     */
    fun submit(result: List<ResourceBean>?) {
        // Passes the view's call object, which is null when no view is attached, along with the
        // resources.
        submitWorkModel.onSubmit(
            result,
            object : RequestCallback<String?>() {
                override fun onSuccess(t: String?) {
                    mView?.showToast("上传成功")
                    val workInfo = getWorkInfo()
                    // Auto-corrected work without AI goes through WorkListItemClickManager, and
                    // progress and the flag are cleared only inside its callback. All other work
                    // ends here with state 15.
                    if (workInfo != null
                        && workInfo.isCorrectionAuto
                        && !workInfo.isOpenAi
                    ) {
                        WorkListItemClickManager.setCurHomeWork(workInfo)
                        WorkListItemClickManager.handleCurHomeWork {
                            mView?.hideProgress()
                            isRequest = false
                            // Review opens with the callback's value only if the work allows
                            // viewing details. Otherwise state 15 is reported, as on the plain
                            // path.
                            if (workInfo.canSeeWorkDetail()) {
                                mView?.toReview(it)
                            } else {
                                mView?.updateUploadState(
                                    15,
                                    null
                                )
                                isRequest = false
                            }
                        }
                    } else {
                        mView?.hideProgress()
                        mView?.updateUploadState(15, null)
                        isRequest = false
                    }
                }

                override fun onFail(
                    code: Int,
                    msg: String?,
                    httpMsg: String?,
                    tip: String?
                ) {
                    val workInfo = getWorkInfo()
                    val workVersion = workInfo?.getWorkVersion()
                    // The log text depends on whether WorkVersionUtil picks the V5 view for the
                    // version. WORK_V4 is used when the record or its version is missing.
                    LogManager.getInstance()
                        .write(
                            studentWorkId, if (WorkVersionUtil.useWorkViewOfV5(workVersion ?: WorkVersion.WORK_V4)) {
                                "NoProofreadWaitPresenterV4 V4 上交作业失败,code--->" + code + ",msg---->" + msg + ",httpMsg--->" + httpMsg
                            } else {
                                "NoProofreadWaitPresenterV4 V5 上交作业失败,code--->" + code + ",msg---->" + msg + ",httpMsg--->" + httpMsg
                            }
                        )
                    mView?.hideProgress()
                    // Stays true unless a known server code below is handled. In that case the
                    // generic failure message is skipped.
                    var isDispose = true
                    if (!httpMsg.isNullOrEmpty()) {
                        // Server details are read only when httpMsg is present and parses to an
                        // HttpMsgBean. Otherwise the generic branch runs.
                        val workRee = GlJsonUtil.getJsonToModel(httpMsg, object : TypeToken<HttpMsgBean>() {})
                        if (workRee != null) {
                            // The closed late-submission message shows a dialog instead of any
                            // error state and returns after clearing the flag.
                            if ("上交失败，老师已关闭逾期上交" == msg) {
                                isRequest = false
                                mView?.showDialog()
                                return
                            }
                            when (workRee.code) {
                                // Codes 400 and 1203 share the text ErrorCode gives for 400. It is
                                // shown as state 14 and as an error message.
                                400, 1203 -> {
                                    val value = ErrorCode.getValue(400)
                                    isDispose = false
                                    mView?.updateUploadState(
                                        14,
                                        value
                                    )
                                    mView?.toShowErrorMsg(true, value)
                                }

                                // These four codes share the text ErrorCode gives for 1209. It is
                                // shown as state 14 and through showDelWorkTips.
                                1200,
                                1206,
                                1209,
                                1917 -> {
                                    val value = ErrorCode.getValue(1209)
                                    isDispose = false
                                    mView?.updateUploadState(
                                        14,
                                        value
                                    )
                                    mView?.showDelWorkTips(value, true)
                                }
                            }
                        }
                    }
                    // Unknown codes, unparseable details or missing details fall through to here.
                    // getFailedContent builds the messages, and state 14 carries the raw msg.
                    if (isDispose) {
                        mView?.let {
                            val failedContent = getFailedContent(code, msg, httpMsg, tip)
                            it.requestFailed(
                                *failedContent
                            )

                        }
                        mView?.updateUploadState(14, msg)
                    }
                    // Reached by every outcome of this callback except the early return above,
                    // which clears the flag itself.
                    isRequest = false
                }
            },
            mView?.getCall()
        )
    }

    /**
     * Gives the base presenter the submit model's question ids.
     */
    override fun getOldQuestionIds(): MutableList<String> {
        return submitWorkModel.getQuestionIds()
    }

}
