/*
 * Shows a V5 homework question and works out its revise state from per-blank data, while passing
 * scene callbacks on to an outer listener. bindData copies this view's flags into sceneFactory and
 * the QuestionView, sets emptyCount and questionInfo, and then calls onSuperBindData.
 * onMergeEmptyDataFinish fills proofMap and reviseHwMap, and beforeSetQuestion turns those maps
 * into the question's reviseItemState. Later, onReviseChange updates one blank, recomputes the
 * state and restyles it through the stateViewBean saved by onReviseStateStyleView. emptyCount is
 * set in bindData, and both the merge loop and the state computation read it.
 */
package com.pribelio.widget.question.api.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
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
import com.pribelio.widget.question.data.read.IReadData
import com.pribelio.widget.question.data.read.impl.IMergeEmptyDataFinish
import com.pribelio.widget.question.data.read.impl.ReadReviseV5
import com.pribelio.widget.question.data.write.IWriteData
import com.pribelio.widget.question.data.write.impl.WriteReviseV5
import com.pribelio.widget.question.db.TopicLabelChangeImpl
import com.pribelio.widget.question.factory.ReviseFactor
import com.pribelio.widget.question.scene.OnFinishSceneListener
import com.pribelio.widget.question.scene.OnSceneListener
import com.pribelio.widget.question.scene.ReviseItemStateEnum
import com.pribelio.widget.question.scene.bean.YzyReviseStateViewBean
import com.pribelio.widget.question.utils.EmptyDataMergeUtils
import com.pribelio.widget.question.utils.LabelMergeUtils
import com.pribelio.widget.question.utils.ProofUtils
import com.pribelio.widget.question.utils.ReviseLabelState
import com.pribelio.widget.question.view.ReflectLabelView
import com.pribelio.widget.question.view.qtstem.QuestionView
import com.pelnotor.xh_handwriting.HandWritingViewHelper

/**
 * V5 作业题目详情控件，根据各空的批改与订正数据计算订正状态
 */
open class DetailsQuestionViewV5 : DetailsQuestionView, IMergeEmptyDataFinish,
    OnFinishSceneListener,
    OnReviseChangeListener {

    var reviseItemStateEnum: ReviseItemStateEnum? = null

    var content: String? = null
    var listeningText: String? = null

    private var isShowPop = false
    var isPublishAnswerAndUnCorrect = false
    var isWorkBookOffline = false
    var cannotDraw = false
    var suspension = false
    var hasParent = false
    var expand = true
    var showSimilarQuestions = false

    private var strokeShowModel = 0

    /**
     * Number of blanks used when computing the revise state. It is set from info in bindData; a
     * call with null info keeps the previous value, which starts at 0.
     */
    private var emptyCount = 0
    /**
     * Used only as a log prefix, in the form "number userType questionId".
     */
    private var questionInfo: String = ""
    /**
     * Maps a blank index to its ProofUtils result, for area 2 entries of the initial data only. It
     * is cleared at the start of each merge.
     */
    private val proofMap = LinkedHashMap<Int, Int>()
    /**
     * Maps a blank index to whether a revise exists, with null when no data was found. It is not
     * cleared at merge time; each index that is recomputed overwrites its old entry.
     */
    private val reviseHwMap = LinkedHashMap<Int, Boolean?>()

    // 订正状态样式数据
    private var stateViewBean: YzyReviseStateViewBean? = null

    /**
     * Outer listener, told about a revise change only after this view has applied it.
     */
    private var onReviseChangeListener: OnReviseChangeListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getLayoutId(): Int {
        return R.layout.layout_abstract_question_view_v5
    }

    /**
     * Each call builds a new writer bound to this view.
     */
    override fun getWriteData(): IWriteData? = WriteReviseV5(this)

    override fun getReadData(): ReadReviseV5 = ReadReviseV5(false, this)

    override fun getWorkVersion(): WorkVersionEnum {
        return WorkVersionEnum.WORK_V5
    }

    override fun isShowLabel(): Boolean = true

    /**
     * Only stores both values; isShowPop is not read anywhere else in this class.
     */
    fun bindReviseChange(listener: OnReviseChangeListener?, isShowPop: Boolean) {
        this.onReviseChangeListener = listener
        this.isShowPop = isShowPop
    }

    override fun bindData(
        workId: String?,
        studentWorkId: String?,
        info: IQuestionInfo?,
        initData: IQuestionData?,
        callback: IExceptionCallback?,
    ) {
        this.workId = workId
        this.setWorkIdInfo(workId)
        this.studentWorkId = studentWorkId
        // With a blank workId, handwritingList is left as it was before.
        if (!workId.isNullOrBlank()) {
            this.handwritingList = initData?.handwriting
        }
        // The flags must already be set on this view before bindData runs, because they are copied
        // here and not read again.
        sceneFactory.apply {
            this.suspension = this@DetailsQuestionViewV5.suspension
            this.cannotDraw = this@DetailsQuestionViewV5.cannotDraw
            this.subjectId = this@DetailsQuestionViewV5.subjectId
            this.isPublishAnswerAndUnCorrect = this@DetailsQuestionViewV5.isPublishAnswerAndUnCorrect
        }
        (questionView as? QuestionView)?.apply {
            // Drawing is blocked by isPublishAnswerAndUnCorrect, not by the cannotDraw field;
            // cannotDraw only goes to sceneFactory.
            this.setCannotDraw(this@DetailsQuestionViewV5.isPublishAnswerAndUnCorrect)
            // The choice scroll header is changed only in offline workbook mode; in every other
            // mode it keeps its current setting.
            if (this@DetailsQuestionViewV5.isWorkBookOffline) {
                if (this@DetailsQuestionViewV5.suspension) {
                    setCannotShowScrollHeaderOfChoice(true)
                } else {
                    setCannotShowScrollHeaderOfChoice(false)
                }
            }
            this.setSuspension(this@DetailsQuestionViewV5.suspension)
            this.setHasParent(this@DetailsQuestionViewV5.hasParent)
            this.setShowSimilarQuestions(this@DetailsQuestionViewV5.showSimilarQuestions)
            this.setContent(this@DetailsQuestionViewV5.content)
            setListeningText(this@DetailsQuestionViewV5.listeningText)
            this.setOnQuestionViewCallback {
                this@DetailsQuestionViewV5.questionId?.apply {
                    val question = this@DetailsQuestionViewV5.mQtQuestion
                    // right is 1 only for a YzyQtQuestion whose state is UN_NEED_REVISE; otherwise
                    // it is 0. Nothing is sent when questionId is null.
                    val right = if (question != null && question is YzyQtQuestion
                        && question.reviseItemState == ReviseItemStateEnum.UN_NEED_REVISE.value
                    ) 1 else 0
                    this@DetailsQuestionViewV5.onClickSimilarQuestion(this, right)
                }
            }
        }

        info?.let {
            // System types 1 and 10 count as a single blank. Any other type counts one blank per
            // answer, so three answers give emptyCount = 3.
            emptyCount = when (it.stem.systemType) {
                1, 10 -> 1
                else -> it.answers.size
            }
            this@DetailsQuestionViewV5.questionInfo =
                "${it.number} ${it.userType} ${it.stem.questionId}"
        }
        super.onSuperBindData(
            studentWorkId,
            info,
            initData,
            sceneFactory,
            callback
        )
    }

    /**
     * Keeps the caller's listener and registers this view with super instead, so every scene
     * callback passes through the overrides below.
     */
    private var mOnSceneListener: OnSceneListener? = null
    override fun setOnSceneListener(listener: OnSceneListener?) {
        mOnSceneListener = listener
        super.setOnSceneListener(this)
    }

    override fun beforeSetQuestion(question: QTQuestion) {
        if (question is YzyQtQuestion) {
            // Uses whatever the maps hold at this moment; if no merge has run, the maps are empty,
            // or still hold data from an earlier bind.
            val state =
                ReviseLabelState.getQuestionLabelState(emptyCount, proofMap, reviseHwMap).value
            LogUtils.d("$questionInfo >>> ReviseLabelState = $state")
            question.reviseItemState = state
            question.expand = expand
        }
        LogUtils.d("beforeSetQuestion $questionInfo")
        super.beforeSetQuestion(question)
    }

    fun setLabView(view: ReflectLabelView) {
        setLabelView(view)
    }

    /**
     * The mode is stored and also forwarded with refreshView, but only when questionView is a
     * QuestionView.
     */
    fun setStrokeShowModel(strokeShowModel: Int, refreshView: Boolean) {
        this.strokeShowModel = strokeShowModel
        (questionView as? QuestionView)?.setStrokeShowModel(strokeShowModel, refreshView)
    }

    override fun getCommonLabels(): MutableList<ILabel>? = commonDatas

    /**
     * Rebinds with the saved checkLabels, which queries the database changes again.
     */
    fun updateLabelData() = bindLabelData(checkLabels)

    /**
     * checkLabels is saved even when labelView is null, so updateLabelData can rebind later.
     * Selected labels can make the label view visible, but nothing here ever hides it.
     */
    override fun bindLabelData(labels: MutableList<ILabel>?) {
        //保存初始数据
        checkLabels = labels
        // 科目匹配
        val subjectForChanges = LabelMergeUtils.mergeSubjectChange(getCommonLabels(), changeLabel)
        // 数据库配置
        val changeData =
            TopicLabelChangeImpl().queryChangeData(studentWorkId, questionId)
        // 选中标签 = 初始数据 + 数据库
        val dataForCheck = LabelMergeUtils.mergeCheck(labels, changeData)
        // 显示标签 = 共有标签 + 匹配结果
        val dataForShow = LabelMergeUtils.mergeFinalShow(subjectForChanges, dataForCheck)
        // 最终选中标签
        val fianlCheck = LabelMergeUtils.mergeSelect(labels, changeData)

        // 标签绑定
        labelView?.bindInfo(studentWorkId, questionId, onLabelChange)
        // clientType is passed as a flag that is true only when it equals 1.
        labelView?.bindData(
            sceneType,
            clientType == 1,
            dataForShow.toMutableList(),
            fianlCheck,
            commonDatas,
            subjectId,
            labels
        )

        // 如果存在选中标签，默认展开标签
        if (fianlCheck.isNotEmpty()) {
            labelView?.setVisible(true)
        }
    }

    /**
     * Only area 2 entries of the initial data count. For blanks with emendState 1 or a rest
     * revise, existence comes from the local entry with the same key, or null if there is none.
     * All other indexes from 0 to emptyCount - 1 take it from merged. Example: with emptyCount 3
     * and blank 1 marked emendState 1, where the local entry says true, reviseHwMap[1] becomes
     * true, and blanks 0 and 2 are read from merged.
     */
    override fun onMergeEmptyDataFinish(
        init: List<IEmptyData>?,
        local: List<IEmptyData>?,
        merged: Map<String, IEmptyData>?
    ) {
        var localDataMap: MutableMap<String, IEmptyData> = LinkedHashMap()
        // 本地修订数据map
        local?.forEach {
            // If two local entries share a key, the later one wins.
            localDataMap[EmptyDataMergeUtils.getKey(it.getEmptyIndex(), it.getArea())] = it
        }

        // Records which blanks already took their value from local data, so the merged pass below
        // skips them.
        val revisedIdSet: MutableSet<Int> = LinkedHashSet()
        proofMap.clear()
        init?.forEach {
            when (it.getArea()) {
                2 -> {
                    val proofResult = ProofUtils.getProofResult(it.getTchProof(), it.getStuProof())
                    proofMap[it.getEmptyIndex()] = proofResult

                    if (it.getEmendState() == 1 || it.isRestRevise() == true) {
                        // 存在性取自订正结果
                        val iEmptyData = localDataMap[EmptyDataMergeUtils.getKey(it.getEmptyIndex(), it.getArea())]
                        reviseHwMap[it.getEmptyIndex()] = iEmptyData?.isExistRevise()
                        revisedIdSet.add(it.getEmptyIndex())
                    }
                }
            }
        }
        // 其余空的订正存在性取自合并结果
        for (i in 0 until emptyCount) {
            if (!revisedIdSet.contains(i)) {
                val mergeData = merged?.get(EmptyDataMergeUtils.getKey(i, 2))
                reviseHwMap[i] = mergeData?.isExistRevise()
            }
        }
    }

    /**
     * Passed straight on; nothing happens if no listener is set.
     */
    override fun onExpandOrCollapseStateChanged(topicId: String, expand: Boolean) {
        mOnSceneListener?.onExpandOrCollapseStateChanged(topicId, expand)
    }

    override fun onReviseStateStyleView(topicId: String, stateViewBean: YzyReviseStateViewBean?) {
        // Style data meant for another question is dropped, and the stored bean is cleared, so
        // onReviseChange cannot restyle it with foreign data.
        if (super.getQuestionId() != topicId) {
            LogUtils.w("onReviseStateStyleView topicId != super.questionId")
            this.stateViewBean = null
            return
        }
        this.stateViewBean = stateViewBean
        mOnSceneListener?.onReviseStateStyleView(topicId, stateViewBean)
    }

    override fun onClickReviewImage(position: Int, answerUrls: List<String>?) {
        mOnSceneListener?.onClickReviewImage(position, answerUrls)
    }

    override fun onClickTipsPopClosed(popRootView: View?) {
        // Forwarded only when the outer listener also implements OnFinishSceneListener; otherwise
        // the call is dropped.
        if (mOnSceneListener != null && mOnSceneListener is OnFinishSceneListener) {
            (mOnSceneListener as OnFinishSceneListener).onClickTipsPopClosed(popRootView)
        }
    }

    override fun onClickSimilarQuestion(topicId: String, right: Int) {
        // Also called from the question view callback set in bindData, with right computed there.
        if (mOnSceneListener != null && mOnSceneListener is OnFinishSceneListener) {
            (mOnSceneListener as OnFinishSceneListener).onClickSimilarQuestion(topicId, right)
        }
    }

    override fun onReviseChange(
        studentWorkId: String,
        questionId: String,
        emptyIndex: Int,
        area: Int,
        isExistRevise: Boolean,
        entity: QTResultEntity?
    ) {
        // Changes are accepted only when the work key, the question and area 2 all match; anything
        // else is logged and ignored.
        if (super.getWorkKey() != studentWorkId || super.getQuestionId() != questionId || area != 2) {
            LogUtils.w("super[workKey = ${super.getWorkKey()} , questionId = ${super.getQuestionId()}] >>>> onReviseChange[studentWorkId = $studentWorkId , questionId = $questionId , emptyIndex = $emptyIndex , area = $area , isExistRevise = $isExistRevise]")
            return
        }
        // 更新题目订正结果
        reviseHwMap[emptyIndex] = isExistRevise
        // 重新计算订正状态
        val state =
            ReviseLabelState.getQuestionLabelState(emptyCount, proofMap, reviseHwMap)
        // With no stored bean, the new state is discarded, and setReviseStateStyle receives null.
        stateViewBean?.reviseItemStateEnum = state
        LogUtils.d("$questionInfo >>> ReviseLabelState = ${stateViewBean?.reviseItemStateEnum}")
        // 刷新订正状态样式
        ReviseFactor.setReviseStateStyle(context, stateViewBean)

        // Forwarded only for accepted changes, after the local state has been recomputed.
        onReviseChangeListener?.onReviseChange(
            studentWorkId,
            questionId,
            emptyIndex,
            area,
            isExistRevise,
            entity
        )
    }

    /**
     * The stem height is applied after super has finished handling the question.
     */
    override fun afterSetQuestion(question: QTQuestion) {
        super.afterSetQuestion(question)
        // 处理订正笔迹高度
        setReviseStemViewHeight(question)
    }

    /**
     * Uses the "height" entry from the size reported by HandWritingViewHelper for the student's
     * revise data. It does nothing when the data is empty, when no size map is returned, or when
     * the height is missing.
     */
    open fun setReviseStemViewHeight(question: QTQuestion) {
        val stuReviseData = question.qtQuestionEntity?.stemData?.stuReviseData
        if (!TextUtils.isEmpty(stuReviseData)) {
            val widthAndHeight = HandWritingViewHelper.getWidthAndHeight(stuReviseData)
            if (widthAndHeight != null) {
                val height: Int = widthAndHeight["height"] ?: return
                this.questionView.qtStemView?.setStemHwWishHeight(height)
            }
        }
    }

}
