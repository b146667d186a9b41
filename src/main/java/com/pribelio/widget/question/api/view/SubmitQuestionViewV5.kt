/*
 * V5 variant of the submit view that reads through ReadReviseV5 and writes through
 * WriteReviseSubmitV5, both given this view as their callback. When merged empty data arrives,
 * onMergeEmptyDataFinish rebuilds two per-empty-index maps from the area 2 entries: proof result
 * and whether revise handwriting exists. beforeSetQuestion combines those maps with emptyCount
 * into the question's revise label state. onReviseChange updates the handwriting map as revisions
 * come in, recomputes the label into the state view bean captured by onReviseStateStyleView, and
 * restyles it. The view registers itself as the scene listener and forwards image clicks to the
 * caller's listener.
 */
package com.pribelio.widget.question.api.view

import android.content.Context
import android.util.AttributeSet

import com.xh.questiontype.bean.QTQuestion
import com.xh.questiontype.bean.QTResultEntity
import com.pribelio.component.base.consts.WorkVersionEnum
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.widget.question.R
import com.pribelio.widget.question.api.IEmptyData
import com.pribelio.widget.question.api.IQuestionData
import com.pribelio.widget.question.api.IQuestionInfo
import com.pribelio.widget.question.api.view.listener.IExceptionCallback
import com.pribelio.widget.question.api.view.listener.OnReviseChangeListener
import com.pribelio.widget.question.bean.YzyQtQuestion
import com.pribelio.widget.question.data.read.impl.IMergeEmptyDataFinish
import com.pribelio.widget.question.data.read.impl.ReadReviseV5
import com.pribelio.widget.question.data.write.impl.WriteReviseSubmitV5
import com.pribelio.widget.question.factory.ReviseFactor
import com.pribelio.widget.question.scene.OnSceneListener
import com.pribelio.widget.question.scene.ReviseItemStateEnum
import com.pribelio.widget.question.scene.bean.YzyReviseStateViewBean
import com.pribelio.widget.question.utils.ProofUtils
import com.pribelio.widget.question.utils.ReviseLabelState
import com.pribelio.widget.question.view.qtstem.QuestionView

/**
 * @Description 题目组件 提交答案V5
 */
class SubmitQuestionViewV5 : SubmitQuestionView,
    IMergeEmptyDataFinish,
    OnSceneListener,
    OnReviseChangeListener {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    override fun getLayoutId() = R.layout.layout_abstract_question_view_v5

    override fun getWriteData() = WriteReviseSubmitV5(this)

    override fun getReadData() = ReadReviseV5(true, this)

    override fun getWorkVersion() = WorkVersionEnum.WORK_V5

    //空项 批阅的状态 比如正确错误
    private val proofMap = mutableMapOf<Int, Int>()
    /**
     * Maps each empty index to the isExistRevise value of its area 2 data, updated live by
     * onReviseChange.
     */
    private val reviseHwMap = mutableMapOf<Int, Boolean?>()

    /**
     * Number of empties used for the label: 1 when systemType is 1 or 10, otherwise the answer
     * count, so three answers give 3.
     */
    private var emptyCount = 0
    /**
     * Log tag in the form "number userType questionId".
     */
    private var questionInfo = ""
    /**
     * Must be set before bindData, which copies it into the question view and the scene factory.
     */
    var cannotDraw = false
    var expand = false
    var reviseItemStateEnum: ReviseItemStateEnum? = null
    /**
     * Bean last accepted by onReviseStateStyleView for this question; it is null after a
     * mismatched topic.
     */
    private var stateViewBean: YzyReviseStateViewBean? = null

    override fun bindData(
        workId: String?,
        studentWorkId: String?,
        info: IQuestionInfo?,
        initData: IQuestionData?,
        callback: IExceptionCallback?
    ) {
        // This override does not call SubmitQuestionView's bindData, so the parent's private
        // workId and handwritingList are not set here.
        setWorkIdInfo(workId)
        if (info != null) {
            // A null info keeps the emptyCount and questionInfo from the previous bind.
            emptyCount = if (info.stem.systemType == 1 || info.stem.systemType == 10) {
                1
            } else {
                info.answers.size
            }
            questionInfo = "${info.number} ${info.userType} ${info.stem.questionId}"
        }
        (questionView as? QuestionView)?.setCannotDraw(cannotDraw)
        LogUtils.d("bindData $questionInfo")
        // The scene factory carries cannotDraw into the base binding alongside the question view
        // setting above.
        super.onSuperBindData(studentWorkId, info, initData, sceneFactory.apply {
            cannotDraw = this@SubmitQuestionViewV5.cannotDraw
        }, callback)
    }


    /**
     * Registering this view with the base lets its callbacks reach this class first. Of them, only
     * onClickReviewImage is passed on to the stored listener.
     */
    override fun setOnSceneListener(listener: OnSceneListener?) {
        mOnSceneListener = listener
        super.setOnSceneListener(this)
    }

    private var mOnSceneListener: OnSceneListener? = null

    override fun beforeSetQuestion(question: QTQuestion) {
        // Only YzyQtQuestion gets a reviseItemState; other questions go straight to the parent
        // handling.
        if (question is YzyQtQuestion) {
            ReviseLabelState.getQuestionLabelState(emptyCount, proofMap, reviseHwMap)
                .also {
                    LogUtils.d("$questionInfo >>> ReviseLabelState = ${it.value}")
                    question.reviseItemState = it.value
                }
        }
        LogUtils.d("beforeSetQuestion $questionInfo")
        // The parent then fills tchCorrectTempAll from its own handwriting fields.
        super.beforeSetQuestion(question)
    }


    /**
     * ## 校对答案阶段回调
     * 答题卡 数据合并完成
     * 返回 答案 + 提交答案
     */
    override fun onMergeEmptyDataFinish(
        init: List<IEmptyData>?, //原始的数据 学生答案 + 提交阶段笔迹
        local: List<IEmptyData>?, //本地数据 学生答案 + 提交阶段笔迹 + 学生修改阶段笔迹
        merged: Map<String, IEmptyData>? //answerId->IEmptyData
    ) {
        // Clearing first stops indexes from an earlier merge from affecting the new label.
        proofMap.clear()
        reviseHwMap.clear()
        merged?.values?.forEach {
            // Only area 2 entries count, keyed by empty index, so entries at indexes 0 and 2 give
            // keys {0, 2}. If two entries share an index, the one iterated last wins.
            if (it.getArea() == 2) {
                val emptyIndex = it.getEmptyIndex()
                proofMap[emptyIndex] = ProofUtils.getProofResult(it.getTchProof(), it.getStuProof())
                reviseHwMap[emptyIndex] = it.isExistRevise()
            }
        }
    }

    /**
     * Expand state changes are ignored here.
     */
    override fun onExpandOrCollapseStateChanged(topicId: String, expand: Boolean) {
    }

    override fun onReviseStateStyleView(topicId: String, stateViewBean: YzyReviseStateViewBean?) {
        // A bean for another topic is dropped, so onReviseChange cannot restyle the wrong
        // question.
        if (super.questionId != topicId) {
            LogUtils.w("onReviseStateStyleView topicId != super.questionId")
            this.stateViewBean = null
            return
        }
        this.stateViewBean = stateViewBean
    }

    override fun onClickReviewImage(position: Int, answerUrls: List<String>?) {
        mOnSceneListener?.onClickReviewImage(position, answerUrls)
    }

    override fun onReviseChange(
        studentWorkId: String,
        questionId: String,
        emptyIndex: Int,
        area: Int,
        isExistRevise: Boolean,
        entity: QTResultEntity?
    ) {
        // Events for another student work or question, or for an area other than 2, are only
        // logged.
        if (super.workKey == studentWorkId
            && super.questionId == questionId
            && area == 2
        ) {
            reviseHwMap[emptyIndex] = isExistRevise
            // With no captured bean the label is not recomputed, but setReviseStateStyle is still
            // called with null.
            stateViewBean?.apply {
                reviseItemStateEnum = ReviseLabelState.getQuestionLabelState(
                    emptyCount,
                    proofMap, reviseHwMap
                )
            }
            LogUtils.d("$questionInfo >>> ReviseLabelState = ${stateViewBean?.reviseItemStateEnum}")
            ReviseFactor.setReviseStateStyle(context, stateViewBean)
        } else {
            LogUtils.w("super[workKey = $workKey , questionId = ${super.questionId}] >>>> onReviseChange[studentWorkId = $studentWorkId , questionId = $questionId , emptyIndex = $emptyIndex , area = $area , isExistRevise = $isExistRevise]")
        }
    }


}
