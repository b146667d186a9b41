/*
 * Keeps the per-blank revision state of one student's question and shows it as a submit label on
 * the V5 question view. bindData clears all state, fills reviseHwMap from the handwriting, reads
 * the finish flag and blank count from the question info, and builds a scene factory unless isOff
 * is set. Later, proof changes, merged data and re-revise updates each write into the maps. Each
 * of these recomputes the state with ReviseLabelState.getSubmitLabelState and restyles the
 * YzyReviseStateViewBean saved for that topic by onReviseStateStyleView.
 */
package com.pribelio.widget.question.api.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.widget.TextView
import com.xh.questiontype.AbsSceneFactory
import com.xh.questiontype.bean.QTQuestion
import com.pribelio.component.base.consts.WorkVersionEnum
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.widget.question.R
import com.pribelio.widget.question.api.IEmptyData
import com.pribelio.widget.question.api.IQuestionData
import com.pribelio.widget.question.api.IQuestionInfo
import com.pribelio.widget.question.api.view.listener.IExceptionCallback
import com.pribelio.widget.question.api.view.listener.ISinglePersonExpandListener
import com.pribelio.widget.question.api.view.listener.ISinglePersonMergeDataListener
import com.pribelio.widget.question.bean.YzyQtQuestion
import com.pribelio.widget.question.data.read.IReadData
import com.pribelio.widget.question.data.read.impl.ReadSinglePersonCorrectV5
import com.pribelio.widget.question.data.write.IWriteData
import com.pribelio.widget.question.data.write.impl.WriteSinglePersonCorrectV5
import com.pribelio.widget.question.factory.ReviseFactor
import com.pribelio.widget.question.scene.OnCorrectSingleSceneListener
import com.pribelio.widget.question.scene.OnSceneListener
import com.pribelio.widget.question.scene.OnSinglePersonProofChangListener
import com.pribelio.widget.question.scene.bean.YzyReviseStateViewBean
import com.pribelio.widget.question.utils.ProofUtils
import com.pribelio.widget.question.utils.ReviseLabelState

class SinglePersonCorrectQuestionViewV5 : SinglePersonCorrectQuestionView,
    OnSinglePersonProofChangListener, ISinglePersonMergeDataListener,
    OnCorrectSingleSceneListener
{
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // When true, bindData passes a null scene factory, and the scene type and client type are
    // worked out here instead of by the parent.
    var isOff = false
    private var sceneListener: OnSceneListener? = null
    var singlePersonExpandListener: ISinglePersonExpandListener? = null
    var cannotDraw: Boolean = false
    // Copied into the scene factory's subjectId on each bind that is not off.
    var subject = 3

    // True when the stem's systemType is 1, 2 or 4. It is read only when isOff is set, to pick
    // SCENE_FINISH over SCENE_QUESTION_BANK.
    private var isFinish = false

    var expand: Boolean = true

    // Blank count passed to every label-state calculation; it is set again on each bind that has
    // info.
    private var emptyCount = 0

    // State view beans keyed by topic id, so later proof or re-revise updates can restyle the
    // label without rebuilding the view.
    private var mStateViewBeanMap: MutableMap<String, YzyReviseStateViewBean> = mutableMapOf()

    // Expand state per topic, saved on toggle; it takes priority over the default expand field
    // when the question is set.
    private var mExpendMap: MutableMap<String, Boolean> = mutableMapOf()

    // Proof result per blank index, only for blanks in area 2.
    private val proofMap: MutableMap<Int, Int> = mutableMapOf()
    // Per area-2 blank index, whether type-2 handwriting there has content.
    private val reviseHwMap: MutableMap<Int, Boolean> = mutableMapOf()
    // Per blank index, whether the blank was reset or revised locally, so it can be evaluated
    // again.
    private val reReviseMap: MutableMap<Int, Boolean> = mutableMapOf()

    override fun getLayoutId(): Int {
        return R.layout.layout_abstract_question_view_v5
    }

    override fun getWorkVersion(): WorkVersionEnum {
        return WorkVersionEnum.WORK_V5
    }

    override fun getWriteData(): IWriteData {
        return WriteSinglePersonCorrectV5(this)
    }

    override fun getReadData(): IReadData {
        return ReadSinglePersonCorrectV5(this)
    }

    override fun setOnSceneListener(listener: OnSceneListener?) {
        sceneListener = listener
        // The caller's listener is kept here and this view is given to the parent, so scene
        // callbacks arrive here first; image clicks are then passed on to the caller.
        super.setOnSceneListener(this)
    }

    override fun bindData(
        workId: String?,
        studentWorkId: String?,
        info: IQuestionInfo?,
        initData: IQuestionData?,
        callback: IExceptionCallback?
    ) {
        bindWorkId(workId)
        this.workId = workId
        setWorkIdInfo(workId)
        // All maps are cleared before rebinding so that state from a previous question cannot
        // affect the new label.
        mExpendMap.clear()
        mStateViewBeanMap.clear()
        proofMap.clear()
        reviseHwMap.clear()
        reReviseMap.clear()
        // Handwriting is taken only for a non-blank workId; otherwise reviseHwMap stays empty.
        if (!workId.isNullOrBlank()) {
            handwritingList = initData?.handwriting
            updateReviseData()
        }
        info?.apply {
            val systemType = info.stem.systemType
            isFinish = systemType == 1 || systemType == 2
                    || systemType == 4
            // For example, systemType 3 with four answers gives emptyCount 4, while systemType 10
            // always gives 1.
            emptyCount = if (systemType == 1 || systemType == 10) 1 else info.answers.size
        }
        val factory = if (!isOff) {
            getSceneFactory().apply {
                this.cannotDraw = this@SinglePersonCorrectQuestionViewV5.cannotDraw
                subjectId = subject
            }
        } else {
            null
        }
        super.onSuperBindData(studentWorkId, info, initData, factory, callback)
    }

    override fun getSceneType(): Int {
        return if (isOff) {
            if (isFinish) {
                AbsSceneFactory.SCENE_FINISH
            } else {
                AbsSceneFactory.SCENE_QUESTION_BANK
            }
        } else {
            super.getSceneType()
        }
    }

    override fun getClientType(): Int {
        return if (isOff) {
            0
        } else {
            super.getClientType()
        }
    }

    /**
     * 处理用户输出的数据
     */
    private fun updateReviseData() {
        // When two entries share a blank index, the later one in the list wins.
        val handwritingList = handwritingList
        handwritingList?.forEach {
            if (it.handwritingType == 2 && it.getArea() == 2) {
                // Null or empty content counts as false.
                reviseHwMap[it.getEmptyIndex()] = !TextUtils.isEmpty(it.content)
            }
        }
    }

    override fun beforeSetQuestion(question: QTQuestion) {
        if (question is YzyQtQuestion) {
            val b = mExpendMap[questionId]
            question.expand = b ?: expand
            // The label state is computed from whatever the maps hold at the time the question is
            // set.
            question.reviseItemState = ReviseLabelState.getSubmitLabelState(
                emptyCount, proofMap, reviseHwMap, reReviseMap
            ).value
        }
        super.beforeSetQuestion(question)
    }

    override fun bindLabelData(checkLabels: MutableList<ILabel>?) {
        val labelCount = checkLabels?.size ?: 0
        getLabelView()?.bindInfo(studentWorkId, questionId, null)
        val dataList = mutableListOf<String>()
        checkLabels?.forEach {
            dataList.add(it.labelName)
        }
        // dataList is filled before this sort, so the names keep the incoming order while the
        // label objects are passed sorted by updateTime.
        if (checkLabels != null && checkLabels.size > 1) {
            checkLabels.sortBy { it.updateTime }
        }
        getLabelView()?.bindData(
            getSceneType(), getClientType() == 1, checkLabels,
            dataList, getCommonLabels(), subjectId, checkLabels
        )
        // Uses the count taken before any sorting; with null or empty labels the view is hidden.
        getLabelView()?.setVisible(labelCount > 0)
    }

    override fun isShowLabel(): Boolean {
        return true
    }

    override fun onProofChange(
        studentWorkId: String, questionId: String, emptyIndex: Int, area: Int, proof: Int
    ) {
        // Proofs outside area 2 are not stored, but the label is still recomputed and restyled.
        if (area == 2) {
            proofMap[emptyIndex] = proof
        }
        val bean = mStateViewBeanMap[questionId]
        val enum = ReviseLabelState.getSubmitLabelState(
            emptyCount, proofMap, reviseHwMap, reReviseMap
        )
        bean?.reviseItemStateEnum = enum
        ReviseFactor.setReviseStateStyle(context, bean)
    }

    override fun onSinglePersonMergeData(dataMap: Map<String, IEmptyData>) {
        dataMap.values.forEach {
            if (it.getArea() == 2) {
                val emptyIndex = it.getEmptyIndex()
                // The teacher and student proofs are combined into a single result. Merged values
                // replace any proof stored earlier for the same index.
                proofMap[emptyIndex] = ProofUtils.getProofResult(it.getTchProof(), it.getStuProof())
                // A null flag counts as false; either flag being true marks the blank.
                reReviseMap[emptyIndex] = it.isRestRevise() == true || it.isLocalRevise() == true
            }
        }
    }

    /**
     * 原题批改时，更新订正空是否已完成订正，可重新评价的状态。
     */
    fun updateReReviseMap(topicId: String, emptyIndex: Int, isRepeat: Boolean) {
        // Case-sensitive exact match; an update for another topic is logged and dropped without
        // changing any state.
        if (!super.getQuestionId().equals(topicId, false)) {
            LogUtils.e("SinglePerson", "is not this topic")
            return
        }
        reReviseMap[emptyIndex] = isRepeat
        val bean = mStateViewBeanMap[topicId]
        val enum = ReviseLabelState.getSubmitLabelState(
            emptyCount, proofMap, reviseHwMap, reReviseMap
        )
        bean?.reviseItemStateEnum = enum
        ReviseFactor.setReviseStateStyle(context, bean)
    }

    override fun onExpandOrCollapseStateChanged(topicId: String, expand: Boolean) {
        // Saved so that the next beforeSetQuestion for this topic keeps the same expand state.
        mExpendMap[topicId] = expand
        singlePersonExpandListener?.onSinglePersonExpand(topicId, expand)
    }

    override fun onReviseStateStyleView(topicId: String, stateViewBean: YzyReviseStateViewBean?) {
        // A null bean leaves any bean already stored for the topic in place.
        if (stateViewBean != null) {
            mStateViewBeanMap[topicId] = stateViewBean
        }
    }

    override fun onClickReviewImage(position: Int, answerUrls: MutableList<String>?) {
        sceneListener?.onClickReviewImage(position, answerUrls)
    }

    override fun onResetChangeTextNumBg(topicId: String, qtNumSparse: SparseArray<TextView>?) {
        singlePersonExpandListener?.onResetChangeTextNumBg(topicId, qtNumSparse)
    }

    override fun afterSetQuestion(question: QTQuestion) {
        super.afterSetQuestion(question)
        // Runs after the parent has set up the question, so this stem handwriting height of 0 is
        // the one that stays.
        questionView.getQTStemView().setStemHwWishHeight(0)
    }
}
