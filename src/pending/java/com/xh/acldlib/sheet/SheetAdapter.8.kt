package com.xh.acldlib.sheet

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.bean.ItemBean
import com.xh.acldlib.sheet.bean.SheetCombinationBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.xh.acldlib.sheet.helper.SheetQuestionProofHelper
import com.xh.acldlib.sheet.holder.CompletionKeyboardHolder
import com.xh.acldlib.sheet.holder.SheetHolder
import com.pribelio.component.base.log.LogManager

class SheetAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IInternalCallback {
    private var mSourceTitleList: MutableList<SheetTitleBean>? = null//数据集合
    private var mDataList: MutableList<ItemBean>? = null//扁平化数据集合
    private lateinit var mSheetScene: SheetScene//场景枚举
    private  var workKey:String?= null
    private var mIgnoreCase = false//填空类答案比较时是否忽略大小写
    private lateinit var mArtsQuestionMap: MutableMap<Int, SheetCombinationBean>//作文题，key为questionIndex
    private lateinit var mRecordingQuestionMap: MutableMap<Int, SheetCombinationBean>//录音题，key为questionIndex

    private var isHolidayWork = true//是否是寒暑假作业
    private var holder: SheetHolder? = null

    internal lateinit var tag: String//日志tag
    
    
    /**
     * 获得作文题缓存
     */
    fun getArtsQuestionMap(): MutableMap<Int, SheetCombinationBean> {
        return mArtsQuestionMap
    }

    /**
     * 获得录音题缓存
     */
    fun getRecordingQuestionMap(): MutableMap<Int, SheetCombinationBean> {
        return mRecordingQuestionMap
    }
    
  
    /**
     * @return 自开始到现在，作业题目的答案情况
     */
    fun getWorkDataSet(): Set<SheetWorkData>? {
        // Besides building the result, this rewrites judgeResult on the shared question beans, so
        // each call can change what later scoring sees. Scenes outside the two groups below get
        // null.
        return when (mSheetScene) {
            SheetScene.HYZY, SheetScene.FORM_0_BJ, SheetScene.FORM_CKSBG -> {
                var result: MutableSet<SheetWorkData>? = null
                mSourceTitleList?.forEach { titleBean ->
                    val questionBeanList = titleBean.questionBeen ?: return@forEach
                    questionBeanList.forEach { question ->
                        //非听写模式下，完形填空和作文题的批改结果置为未批
                        if (!listenWrite && (question.type == SheetQuestionType.COMPLETION_WRITE || question.type == SheetQuestionType.ARTS)) {
                            // After this reset a COMPLETION_WRITE question always reaches the NONE
                            // branch below and is proofed again, while an ARTS question only takes
                            // the ARTS branch.
                            question.judgeResult = JudgeResult.NONE
                        }
                        //自动批改客观题答案
                        when {
                            // The ARTS and RECORDING branches must stay ahead of the generic
                            // branch, otherwise these types would go through objective proofing.
                            !listenWrite && question.type == SheetQuestionType.ARTS -> {
                                //作文题回显特殊处理
                                val tempArts = mArtsQuestionMap[question.questionIndex]
                                // A question with no entry in the map counts as not all-empty, so
                                // it becomes NONE rather than ERROR.
                                if (tempArts?.isAllAnswerEmpty == true) {
                                    question.judgeResult = JudgeResult.ERROR
                                } else {
                                    question.judgeResult = JudgeResult.NONE
                                }
                            }
                            question.type == SheetQuestionType.RECORDING -> {
                                //录音题回显特殊处理
                                val tempArts = mRecordingQuestionMap[question.questionIndex]
                                if (tempArts?.isAllAnswerEmpty == true) {
                                    question.judgeResult = JudgeResult.ERROR
                                } else {
                                    question.judgeResult = JudgeResult.NONE
                                }
                            }
                            (question.judgeResult == null || JudgeResult.NONE == question.judgeResult || question.halfRules == 1) -> {
                                if (!question.stuReply.isNullOrEmpty()) {
                                    SheetQuestionProofHelper.autoProofObjectiveQuestion(
                                        question, mSheetScene, mIgnoreCase, listenWrite)
                                }

                            }
                        }
                        // The set is created only when a question is added, so titles without
                        // questions leave result null here.
                        if (result == null) {
                            result = mutableSetOf()
                        }
                        result!!.add(question)
                    }
                }
                // The log dumps the whole title list as JSON, which can be large.
                if (result.isNullOrEmpty() || mSourceTitleList == null) {
                    LogManager.getInstance().write(workKey, "$tag，当前getWorkDataSet中的场景为$mSheetScene，返回result == $result，mSourceTitleList = ${if (mSourceTitleList == null)"null" else Gson().toJson(mSourceTitleList)}")
                }
                result
            }
            SheetScene.HYZY_KS, SheetScene.HOMEWORK, SheetScene.HYZY_RK, SheetScene.HYZY_CKSB, SheetScene.FORM_CKSJ -> {
                var result: MutableSet<SheetWorkData>? = null
                mSourceTitleList?.forEach { titleBean ->
                    val questionBeanList = titleBean.questionBeen ?: return@forEach
                    // Unlike the branch above, the set is created per title before any question is
                    // added, so a title with an empty question list yields an empty set, not null.
                    if(result == null) {
                        result = mutableSetOf()
                    }
                    questionBeanList.forEach { question ->
                        if (question.halfRules == 1) {
                            if (!question.stuReply.isNullOrEmpty()) {
                                SheetQuestionProofHelper.autoProofObjectiveQuestion(question, mSheetScene, mIgnoreCase, listenWrite)
                            }
                        }
                        result!!.add(question)
                    }
                }
                if (result.isNullOrEmpty() || mSourceTitleList == null) {
                    LogManager.getInstance().write(workKey, "$tag，当前getWorkDataSet中的场景为$mSheetScene，返回result == $result，mSourceTitleList = ${if (mSourceTitleList == null)"null" else Gson().toJson(mSourceTitleList)}")
                }
                result
            }
            else -> {
                LogManager.getInstance().write(workKey, "$tag，当前getWorkDataSet中的场景为$mSheetScene，返回null")
                null
            }
        }
    }


    /**
     * @return 获得当前试卷的总分
     */
    fun getTotalScore(): Long {
        // A null title list gives 0.
        var result = 0L
        mSourceTitleList?.forEach { titleBean ->
            result += titleBean.questionTotalScore
        }
        return result
    }

    /**
     * @return 获得当前试卷的当前分数
     */
    fun getCurrScore(): Long? {
        return SheetTools.getScoreBySheet(mSourceTitleList, isHolidayWork, isSupportCorrectionSmallTopic())
    }

    /**
     * @return 当前试卷的题目总数
     */
    fun getTotalQuestionCount(): Int {
        var result = 0
        mSourceTitleList?.forEach { titleBean ->
            result += titleBean.questionIndexSet?.size ?: 0
        }
        return result
    }

    /**
     * @return 所有未标记不做的选择题和判断题是否都已作答
     */
    fun haveAnswerByAllChoiceJudge(): Boolean {
        // A null title list, or one with no choice or judge questions, gives true; questions
        // marked isDoNot never block it.
        mSourceTitleList?.forEach { titleBean ->
            val questionBeanList = titleBean.questionBeen ?: return@forEach
            val list = ArrayList(questionBeanList.filter { it ->
                if (it.type == SheetQuestionType.CHOICE_SINGLE || it.type == SheetQuestionType.CHOICE_MULTI || it.type == SheetQuestionType.JUDGE_RESULT) {
                    return@filter true
                }
                return@filter false
            })
            list.forEach { it ->
                if (!it.isDoNot) {
                    if (it.answer.isNullOrEmpty()) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * @return 第一道需要手写OCR识别的题目所在位置，没有则返回-1
     */
    fun needOcrPosition(): Int {
        // Only ARTS and COMPLETION_WRITE questions that are not skipped, have isChange set, and
        // have either an answer or teacher photos qualify.
        mSourceTitleList?.forEach { titleBean ->
            val questionBeenList = titleBean.questionBeen ?: return@forEach
            val list = ArrayList<SheetQuestionBean>()
            questionBeenList.forEach {
                if (it.type == SheetQuestionType.ARTS || it.type == SheetQuestionType.COMPLETION_WRITE) {
                    list.add(it)
                }
            }
            list.forEach {
                if (!it.isDoNot) {
                    if (it.isChange) {
                        if (!it.answer.isNullOrEmpty() || !it.teaAnswerPhotos.isNullOrEmpty()) {
                            return getIndexByQuestionId(it.key)
                        }
                    }
                }
            }
        }
        return -1
    }

    /**
     * @return 是否存在有作答内容但尚无识别文字的作文题或完形填空题
     */
    fun hasNoOcrItem(): Boolean {
        mSourceTitleList?.forEach { titleBean ->
            val questionBeenList = titleBean.questionBeen ?: return@forEach
            val list = ArrayList<SheetQuestionBean>()
            questionBeenList.forEach {
                if (it.type == SheetQuestionType.ARTS || it.type == SheetQuestionType.COMPLETION_WRITE) {
                    list.add(it)
                }
            }
            list.forEach {
                if (it.isDoNot == false && TextUtils.isEmpty(it.text)) {
                    if (!it.answer.isNullOrEmpty() || !it.teaAnswerPhotos.isNullOrEmpty()) {
                        return true
                    }
                }
            }
        }
        return false
    }


    /**
     * @return 需要识别的作文题和完形填空题的题号，以逗号分隔
     */
    fun needOcrQuestion(): String {
        var result = ""
        mSourceTitleList?.forEach { titleBean ->
            val questionBeenList = titleBean.questionBeen ?: return@forEach
            val list = ArrayList<SheetQuestionBean>()
            questionBeenList.forEach {
                if (it.type == SheetQuestionType.ARTS || it.type == SheetQuestionType.COMPLETION_WRITE) {
                    list.add(it)
                }
            }
            list.forEach {
                if (it.isDoNot == false) {
                    if (it.isChange) {
                        // Each number is prefixed with a comma, so questions 3 and 5 build ",3,5",
                        // which becomes "3,5" below; no match returns an empty string.
                        result += ("," + it.questionNum)
                    }
                }
            }
        }
        if (result.length > 1) {
            result = result.substring(1)
        }
        return result
    }


    /**
     * 选择题
     */

    fun changeChoiseAnswer(questionIndex: Int, sonQuestionIndex: Int, threeIndex: Int, fourIndex: Int, answer: String?) {
        val questionId = SheetQuestionBean.getKey(questionIndex, sonQuestionIndex, threeIndex,fourIndex)
        // If the key finds no question, or its type is not a choice, the method returns before any
        // answer or notification changes.
        val localQuestion = getQuestionById(questionId)?.takeIf {
            it.type == SheetQuestionType.CHOICE_SINGLE || it.type == SheetQuestionType.CHOICE_MULTI}?.also {
            it.answer = answer
        } ?: return
        onAnswerChange(questionId, localQuestion.answer, localQuestion.span)
        // The index is passed as an adapter position, so mDataList order must match the adapter's
        // item order.
        mDataList?.forEachIndexed { index, itemBean ->
            if (itemBean.type == ItemBean.Type.SHEET_CHOICE && (itemBean.data is ArrayList<*>)) {
                (itemBean.data as ArrayList<*>).forEachIndexed { idx, any ->
                    if (any is SheetQuestionBean) {
                        // A choice row holds a list of questions; the whole row is refreshed
                        // without a payload, so every question in it rebinds.
                        if (any.id == questionId) {
                            //不带payload的
                            notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断题
     */
    fun changeJudgeAnswer(questionIndex: Int, sonQuestionIndex: Int, threeIndex: Int, fourIndex: Int, answer: String?) {
        val questionId = SheetQuestionBean.getKey(questionIndex, sonQuestionIndex, threeIndex, fourIndex)
        val question = getQuestionById(questionId)?.takeIf {
            it.type == SheetQuestionType.JUDGE_RESULT}?.also {
            it.answer = answer
        } ?: return
        onAnswerChange(questionId, question.answer, question.span)
        mDataList?.forEachIndexed { index, itemBean ->
            if (itemBean.type == ItemBean.Type.SHEET_JUDGE_QUESTION && (itemBean.data is ArrayList<*>)) {
                (itemBean.data as ArrayList<*>).forEachIndexed { idx, any ->
                    if (any is SheetQuestionBean) {
                        if (any.id == questionId) {
                            //不带payload的
                            notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    /**
     * 完形自定义键盘
     */
    fun resetCompletionKeyboardAnswer(questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int, answer: String?, adaptive: Boolean) {
        val questionId = SheetQuestionBean.getKey(questionIndex, sonIndex, threeIndex, fourIndex)
        val question = getQuestionById(questionId)?.takeIf {
            it.type == SheetQuestionType.COMPLETION_KEYBOARD}
            ?.takeIf { it.resetCompletionKeyboardAnswer(answer) } ?: return
        onAnswerChange(questionId, question.answer, question.span)
        mDataList?.forEachIndexed { index, itemBean ->
            if ((itemBean.data is SheetQuestionBean) && itemBean.type != ItemBean.Type.SHEET_SPACE && (itemBean.data as SheetQuestionBean).id == questionId) {
                // Only when the current holder is a CompletionKeyboardHolder and adaptive is set
                // can the new answer text force a full refresh instead of a single-row one.
                if (holder is CompletionKeyboardHolder && adaptive) {
                    if ((holder as CompletionKeyboardHolder).needReload(question.answerListText)) {
                        onAnswerChange(questionId, question.answer, question.span)
                        notifyDataSetChanged()
                    } else {
                        notifyItemChanged(index)
                    }
                } else {
                    notifyItemChanged(index)
                }

            }
        }
    }



}
