package com.xh.acldlib.sheet

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.bean.CorrectToolsHolderData
import com.xh.acldlib.sheet.bean.ItemBean
import com.xh.acldlib.sheet.bean.SheetCombinationBean
import com.xh.acldlib.sheet.bean.SheetPhotoInfo
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.xh.acldlib.sheet.helper.SheetQuestionProofHelper
import com.xh.acldlib.utils.Utils
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.utils.LogUtils

class SheetAdapter  : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IInternalCallback {
    //原答案Map ignore
    private var mOriginAnswerMap: MutableMap<String, String>? = null

    //差异答案Map ignore
    private var mDiffAnswerMap: MutableMap<String, String>? = null

    //差异span Map ignore
    private var mDiffSpanMap: MutableMap<String, Int>? = null

    //差异文本描述Map ignore
    private var mDiffTextMap: MutableMap<String, String>? = null

    //差异学生手写答案Map ignore
    private var mDiffPhotoMap: MutableMap<String, MutableList<SheetPhotoInfo>?>? = null

    //当前角色 ignore
    private val mSheetScene: SheetScene

    //列数 ignore
    private val mColumn: Int

    private val mSheetId: String?
    private val mIgnoreCase: Boolean
    private val isEmendOpen: Boolean
    private val listenWrite: Boolean
    private var mShowAnswer: Boolean = false
    private val mCloseKnotIndex = mutableSetOf<Int>()

    //数据源 ignore
    private var mDataList: MutableList<ItemBean>? = null
    private val mSpaceCountMap = mutableMapOf<Int, MutableMap<Int, MutableMap<Int, MutableMap<Int, Int>>>>()
    private val mArtsQuestionMap = mutableMapOf<Int, SheetCombinationBean>()
    private val mRecordingQuestionMap = mutableMapOf<Int, SheetCombinationBean>()
    private var spanSizeLookup: GridLayoutManager.SpanSizeLookup? = null
    private val positionSet = arrayListOf<Int>()
    /**
     * A position is on the right edge when the next title starts the span group right after its
     * own. With no lookup set, the group is 0 and the next group is null, so the result is false
     * unless the first check matches.
     */
    override fun isRightEdge(position: Int): Boolean {
        val group = spanSizeLookup?.getSpanGroupIndex(position, mColumn) ?: 0
        if (group == itemCount - 1) return true
        val groupPosition = getNextTitlePosition(position)
        val newGroup = spanSizeLookup?.getSpanGroupIndex(groupPosition, mColumn)
        return newGroup != null && newGroup == (group + 1)
    }


    /**
     * 按场景把作答记录和差异化数据填充到各小题
     */
    private fun initData(
        scene: SheetScene,
        mTitleData: List<SheetTitleBean>?,
        workData: MutableSet<SheetWorkData>?
    ) {
        positionSet.clear()
        if (scene == SheetScene.allCorrect || scene == SheetScene.singleCorrect || scene == SheetScene.singleFullRoll) {
            if (!mSheetId.isNullOrEmpty()) {
                //scene = 全批，单批，单独讲评 时，从本地获取差异化数据
                mOriginAnswerMap = mutableMapOf()
                // A failed or absent read falls back to an empty map. The photo map gets no
                // fallback and may stay null.
                mDiffAnswerMap = SheetTools.readDiffAnswerMap(mSheetId) ?: mutableMapOf()
                mDiffSpanMap = SheetTools.readDiffSpanMap(mSheetId) ?: mutableMapOf()
                mDiffTextMap = SheetTools.readDiffTextMap(mSheetId) ?: mutableMapOf()
                mDiffPhotoMap = SheetTools.readWorkSheetPhoto(scene, mSheetId)
            }
        }

        val workDataMap = mutableMapOf<String, SheetWorkData>()
        val isAllEmptyMap = mutableMapOf<String, Boolean>()
        // Work records are indexed only in scenes that show student work. Other scenes leave both
        // maps empty.
        if ((scene == SheetScene.allCorrect || scene == SheetScene.singleCorrect || scene == SheetScene.singleFullRoll || scene == SheetScene.doWork || scene == SheetScene.lookWork)
            && workData != null
        ) {
            workData.forEach {
                val key = it.key
                workDataMap[key] = it
                val stuReply = it.stuReply //学生答案
                val photo = it.stuPhotoReply //学生手写答案

                val nullOrBlank = stuReply.isNullOrBlank()
                val listEmpty = Utils.isListEmpty(photo)
                // Duplicate records for one key are merged, so a key stays true only while every
                // record has a blank reply and no photo; one filled record makes it false for
                // good.
                if (isAllEmptyMap[key] == null) {
                    isAllEmptyMap[key] = nullOrBlank && listEmpty
                } else {
                    if (isAllEmptyMap[key] == true) {
                        isAllEmptyMap[key] = nullOrBlank && listEmpty
                    } else {
                        isAllEmptyMap[key] = false
                    }
                }
            }
        }

        mTitleData?.forEach { title ->
            title.questionBeen?.forEach {
                appendQuestionData(
                    scene,
                    it,
                    mOriginAnswerMap,
                    mDiffAnswerMap,
                    mDiffTextMap,
                    mDiffPhotoMap,
                    mDiffSpanMap,
                    workDataMap,
                    isAllEmptyMap[it.key] ?: false,
                )
            }
        }

    }

    /**
     * 数据填充
     */
    private fun appendQuestionData(
        scene: SheetScene,
        question: SheetQuestionBean,
        originAnswerMap: MutableMap<String, String>?,
        diffAnswerMap: Map<String, String?>?,
        diffTextMap: Map<String, String?>?,
        diffPhotoMap: Map<String, MutableList<SheetPhotoInfo>?>?,
        diffSpanMap: Map<String, Int?>?,
        workDataMap: Map<String, SheetWorkData>?,
        isAllEmpty: Boolean, //是否都没填
    ) {
        val key: String = question.id
        when (scene) {
            SheetScene.doWork -> {
                val workData = workDataMap?.get(key)

                question.stuReply = workData?.stuReply
                question.photoInfo = workData?.stuPhotoReply
                if (listenWrite) {
                    question.auxiliary = workData?.auxiliaryStr
                } else {
                    // If the image does not serialize, the existing auxiliary is kept rather than
                    // cleared.
                    workData?.auxiliaryImage?.let { GsonHelper.toJsonExt(it) }?.let {
                        question.auxiliary = it
                    }
                }
            }
            SheetScene.lookWork -> {
                val workData = workDataMap?.get(key)

                question.stuReply = workData?.stuReply
                question.stuEmendAnswer = workData?.stuRevise
                question.auxiliary = workData?.auxiliaryImage?.let { GsonHelper.toJsonExt(it) }
                question.tchCorrect = workData?.tchCorrect
                question.judgeResult = workData?.judgeResult
                question.writeCorrect = workData?.teacherWriteHand
                question.writeScore = workData?.teacherWriteScore
                question.photoInfo = workData?.stuPhotoReply
                // With no proof recorded, the value defaults to NONE.
                question.emptyStuReplyProof = workData?.noStuAnswerProof ?: JudgeResult.NONE.value
                question.showBoard = workData?.isShowBoard
            }
            SheetScene.singleCorrect -> {
                if (originAnswerMap != null && diffAnswerMap != null) {
                    // The answer is saved here before any diff override, so originAnswerMap keeps
                    // the pre-diff answer. This runs only when a non-empty sheet id loaded the
                    // diff maps.
                    originAnswerMap[key] = question.answer

                    // containsKey is used, so a key mapped to null still replaces the answer with
                    // null.
                    if (diffAnswerMap.containsKey(key)) {
                        question.answer = diffAnswerMap[key]
                        // The span is replaced only when the diff map also has an answer for this
                        // key.
                        if (diffSpanMap != null && diffSpanMap[key] != null) {
                            question.span = diffSpanMap[key] ?: 2
                        }
                    }
                    if (diffTextMap != null && diffTextMap.containsKey(key)) {
                        question.text = diffTextMap[key]
                    }
                    if (diffPhotoMap != null && diffPhotoMap.containsKey(key)) {
                        question.answerPhotos = diffPhotoMap[key]
                    }
                }

                val workData = workDataMap?.get(key)
                question.statisticsInfo = workData?.statisticsInfo
                question.stuEmendAnswer = workData?.stuRevise
                workData?.auxiliaryImage?.let { GsonHelper.toJsonExt(it) }?.let {
                    question.auxiliary = it
                }
                question.emptyStuReplyProof = workData?.noStuAnswerProof ?: JudgeResult.NONE.value
                question.showBoard = workData?.isShowBoard
            }
            SheetScene.allCorrect, SheetScene.singleFullRoll -> {
                if (originAnswerMap != null && diffAnswerMap != null) {
                    originAnswerMap[key] = question.answer

                    if (diffAnswerMap.containsKey(key)) {
                        question.answer = diffAnswerMap[key]
                        if (diffSpanMap != null && diffSpanMap[key] != null) {
                            question.span = diffSpanMap[key] ?: 2
                        }
                    }
                    if (diffTextMap != null && diffTextMap.containsKey(key)) {
                        question.text = diffTextMap[key]
                    }
                    if (diffPhotoMap != null && diffPhotoMap.containsKey(key)) {
                        question.answerPhotos = diffPhotoMap[key]
                    }
                }

                val workData = workDataMap?.get(key)
                question.stuReply = workData?.stuReply
                question.stuEmendAnswer = workData?.stuRevise
                // In listen-write mode, auxiliary keeps whatever it held before.
                if (!listenWrite) {
                    question.auxiliary = workData?.auxiliaryImage?.let { GsonHelper.toJsonExt(it) }
                }
                question.tchCorrect = workData?.tchCorrect
                question.photoInfo = workData?.stuPhotoReply
                question.writeScore = workData?.teacherWriteScore
                question.writeCorrect = workData?.teacherWriteHand

                question.emptyStuReplyProof = workData?.noStuAnswerProof ?: JudgeResult.NONE.value
                question.judgeResult = workData?.judgeResult
                question.allEmpty = isAllEmpty

                if (!question.isDoNot) {
                    // A stored non-NONE judge result is kept, unless halfRules is 1, in which case
                    // the question is judged again. Auto-judging needs a non-empty reply and a
                    // question not marked isDoNot.
                    if (workData?.judgeResult != null && JudgeResult.NONE != workData.judgeResult && question.halfRules != 1) {
                        //有判断结果了，且不是特殊的半对半错，就不自动判断了
                    } else if (!question.stuReply.isNullOrEmpty()) {
                        //判断客观题对错
                        SheetQuestionProofHelper.autoProofObjectiveQuestion(
                            question, scene, mIgnoreCase, listenWrite
                        )
                    }
                }
            }
            else -> {}
        }
    }

    private fun setData(been: MutableList<SheetTitleBean>?, isSort: Boolean = true) {
        LogUtils.d(SheetAdapter::class.java, "设置答题卡数据源")
        // The list and the three maps are rebuilt from scratch, so entries from an earlier call
        // never carry over.
        mDataList = ArrayList()
        mSpaceCountMap.clear()
        mArtsQuestionMap.clear()
        mRecordingQuestionMap.clear()
        if (isSort) {
            // Sorting comes before id generation and renumbering, so both see the sorted order.
            sort(been)
        }
        SheetHelper.generateQuestionId(been)
        SheetTools.resetQuestionNumAndLevel(been)
        if (been != null) {
            for (titleItem in been) {
                titleItem.handSheetTitleData()
                mDataList!!.add(ItemBean(ItemBean.Type.SHEET_TITLE, titleItem))
                // A collapsed title keeps its header row, but its questions and extra rows are
                // left out.
                if (mCloseKnotIndex.contains(titleItem.titleIndex)) { //收起小题
                    continue
                }
                var list = titleItem.questionBeen
                if (list != null && list.size > 0) {
                    if (titleItem.systemType == SheetQuestionType.COMPOUND) {
                        val subList = arrayListOf<SheetQuestionBean>()
                        var lastCombinationType: ItemBean.Type? = null
                        list.forEach {
                            val itemType = convertItemTypeByQuestion(it)
                            // Consecutive questions of the same item type form one run. A change
                            // of type closes the run: its question rows, then one spacer, then its
                            // tool, revise and answer rows.
                            if (lastCombinationType != null && lastCombinationType != itemType) {
                                //每组同类型小题后追加一个间隔占位
                                questionPackage(subList)
                                mDataList!!.add(ItemBean(ItemBean.Type.SHEET_COMPOUND_SPACE, 1))
                                // The run's type comes from its first question's questionType, not
                                // the title's systemType.
                                handleQuestionData(subList.firstOrNull()?.questionType, subList)
                                subList.clear()
                            }
                            subList.add(it)
                            lastCombinationType = itemType
                        }
                        // This flushes the last run, which no type change closed.
                        if (subList.isNotEmpty()) {
                            //每组同类型小题后追加一个间隔占位
                            questionPackage(subList)
                            mDataList!!.add(ItemBean(ItemBean.Type.SHEET_COMPOUND_SPACE, 1))
                            handleQuestionData(subList.firstOrNull()?.questionType, subList)
                            subList.clear()
                        }
                    } else {
                        questionPackage(list)
                        handleQuestionData(titleItem.systemType, list)
                    }

                }
            }
        }
    }

    private fun sort(list: MutableList<SheetTitleBean>?) {
        list?.forEach {
            // Questions are sorted inside each title first, then the titles themselves.
            it.questionBeen?.sort()
        }
        list?.sort()
    }

    /**
     * 按题型为一组题目追加批改工具、订正和答案条目
     */
    private fun handleQuestionData(type: SheetQuestionType?, sonQuestionBeen: List<SheetQuestionBean>) {
        // A group with no type adds no extra rows.
        type ?: return
        // Correction tools appear only in single-correct and single full-roll scenes, and only for
        // completion questions.
        if ((mSheetScene == SheetScene.singleCorrect || mSheetScene == SheetScene.singleFullRoll)) {
            //填空题追加批改工具
            if (type == SheetQuestionType.COMPLETION_WRITE || type == SheetQuestionType.COMPLETION_KEYBOARD) {
                // The list is copied because compound groups pass subList, which the caller clears
                // right after this call.
                mDataList!!.add(ItemBean(ItemBean.Type.SHEET_CORRECT_TOOLS, CorrectToolsHolderData(sonQuestionBeen.toList())))
            }
        }
        // Revise rows need the emend switch on and the single-correct or look-work scene.
        if (isEmendOpen && (mSheetScene == SheetScene.singleCorrect || mSheetScene == SheetScene.lookWork)) { //订正开关打开
            if (type == SheetQuestionType.CHOICE_SINGLE ||
                type == SheetQuestionType.CHOICE_MULTI ||
                type == SheetQuestionType.COMPLETION_KEYBOARD ||
                type == SheetQuestionType.COMPLETION_WRITE ||
                type == SheetQuestionType.JUDGE_RESULT) {
                reviseItemPackage(sonQuestionBeen)
            }
        }
        // Answer rows need mShowAnswer on and are limited to completion questions.
        if (mShowAnswer && (mSheetScene == SheetScene.singleCorrect || mSheetScene == SheetScene.singleFullRoll || mSheetScene == SheetScene.lookWork)) { //显示答案
            if (type == SheetQuestionType.COMPLETION_KEYBOARD ||
                type == SheetQuestionType.COMPLETION_WRITE) {
                answerItemPackage(sonQuestionBeen)
            }
        }
    }

}
