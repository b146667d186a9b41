/*
 * After a sheet exam's answers are saved, fill-in answers may be judged locally, and then the
 * student is sent to the submission waiting screen and the answering activity is closed. When the
 * presenter's correctionAuto is 1, each COMPLETION_WRITE or ARTS question, whether top-level or
 * under a title, takes its text from the first saved work entry with the same key. That question
 * is then marked RIGHT or ERROR by exact comparison with its answer. On failure the messages are
 * only reported and logged, and the activity stays open.
 */
package com.xh.acldstu.module.answersheet.ui.impl

import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.SheetWorkData
import com.xh.acldlib.sheet.bean.SheetBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldstu.manager.DoExamWorkManager
import com.xh.acldstu.module.answersheet.presenter.impl.DoSheetWorkPresenter
import com.pribelio.component.base.log.LogManager

/**
 * 保存答题数据回调操作实现
 */
class SubmitExamCallback(private val studentWorkId: String, private val activity: DoSheetWorkAct, private val sheetBean: SheetBean?, private val workDataSet: Set<SheetWorkData>?) : RequestCallback<String>() {

    override fun onSuccess(t: String) {
        LogManager.getInstance().write(studentWorkId, "保存答题卡考试数据成功，跳转到排队上交界面")
        // Only the value 1 turns on local judging; any other value goes straight to the waiting
        // screen with sheetBean unchanged.
        if ((activity.presenter as DoSheetWorkPresenter).correctionAuto == 1) {
            if (sheetBean != null) {
                if (sheetBean.questionBeen != null) {
                    var sheetQuestionBean: SheetQuestionBean?
                    for (questionBean in sheetBean.questionBeen) {
                        // Questions of other types keep whatever text and judgeResult they already
                        // had.
                        if (questionBean.questionType == SheetQuestionType.COMPLETION_WRITE ||
                                questionBean.questionType == SheetQuestionType.ARTS) {
                            val key = questionBean.key
                            sheetQuestionBean = null
                            if (workDataSet != null) {
                                // 取第一个 key 相同的作答数据
                                for (s in workDataSet) {
                                    // The scan stops at the first entry with a matching key; if
                                    // that entry is not a SheetQuestionBean, the question stays
                                    // unjudged even when a later entry would match.
                                    if (s.key == key) {
                                        if (s is SheetQuestionBean) {
                                            sheetQuestionBean = s
                                        }
                                        break
                                    }
                                }
                            }
                            // A question with no matching saved entry keeps its previous text and
                            // judgeResult.
                            if (sheetQuestionBean != null) {
                                questionBean.text = sheetQuestionBean.text
                                // The comparison is case-sensitive: answer "abc" with text "ABC"
                                // gives ERROR, while "abc" with "abc" gives RIGHT.
                                if (questionBean.answer.equals(questionBean.text, ignoreCase = false)) {
                                    questionBean.judgeResult = JudgeResult.RIGHT
                                } else {
                                    questionBean.judgeResult = JudgeResult.ERROR
                                }
                            }
                        }
                    }
                }
            }
            // Applies the same matching and judging to the questions grouped under each title, and
            // titles with no question list are skipped.
            if (sheetBean != null) {
                if (sheetBean.titleBeen != null) {
                    var sheetQuestionBean: SheetQuestionBean?
                    for (sheetTitleBean in sheetBean.titleBeen) {
                        if (sheetTitleBean.questionBeen == null) {
                            continue
                        }
                        for (questionBean in sheetTitleBean.questionBeen) {
                            if (questionBean.questionType == SheetQuestionType.COMPLETION_WRITE ||
                                    questionBean.questionType == SheetQuestionType.ARTS) {
                                val key = questionBean.key
                                sheetQuestionBean = null
                                if (workDataSet != null) {
                                    // 取第一个 key 相同的作答数据
                                    for (s in workDataSet) {
                                        if (s.key == key) {
                                            if (s is SheetQuestionBean) {
                                                sheetQuestionBean = s
                                            }
                                            break
                                        }
                                    }
                                }
                                if (sheetQuestionBean != null) {
                                    questionBean.text = sheetQuestionBean.text
                                    if (questionBean.answer.equals(questionBean.text, ignoreCase = false)) {
                                        questionBean.judgeResult = JudgeResult.RIGHT
                                    } else {
                                        questionBean.judgeResult = JudgeResult.ERROR
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs whether or not judging took place, and receives sheetBean with any text and
        // judgeResult values set above.
        DoExamWorkManager.getInstance().toSubmitExamWait(activity, studentWorkId, sheetBean)
        // Both flags are set before onCloseActivity, so they already read true while the activity
        // is closing.
        activity.isSubmitExamExitFlag = true
        activity.isSaveSubmitExam = true
        activity.onCloseActivity()
    }

    override fun onFail(messages: Array<String>) {
        // No navigation happens and neither flag is set, so the activity stays as it was.
        activity.requestFailed(*messages)
        LogManager.getInstance().write(studentWorkId, "保存答题卡考试数据失败，不能跳转")
    }

}
