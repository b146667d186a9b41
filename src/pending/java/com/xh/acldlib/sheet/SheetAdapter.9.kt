package com.xh.acldlib.sheet

import androidx.recyclerview.widget.RecyclerView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.sheet.bean.ItemBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.bean.SheetTitleBean

/**
 * mIgnoreCase is passed to add and delete for keyboard completion answers. mSheetScene limits some
 * methods to the edit scene.
 */
class SheetAdapter(
    private val mSheetScene: SheetScene,
    private val mSheetId: String,
    private val mIgnoreCase: Boolean,//判断题目是否忽略大小写
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IInternalCallback {
    private var mSourceTitleList: List<SheetTitleBean>? = null//所有的大题
    /**
     * This maps question ids to the text of written and arts answers and is saved through
     * SheetTools after each change.
     */
    private var mDiffTextMap: MutableMap<String, String?>? = null//记录下试题的答案
    private var mDataList: List<ItemBean>? = null//所有的数据
    /**
     * Every create method sets this after adding questions; isSheetChange reads it in the edit
     * scene.
     */
    internal var mSheetChanged: Boolean = false//卡片是否改变

    /**
     * 添加答案，题目不存在时不做处理
     * questionIndex 小题下标
     * sonIndex 题号
     * answer 新增的答案
     * isAdd 为true时添加答案，否则删除答案
     */
    fun addAnswer(
        questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int, answer: String?,
        isAdd: Boolean?
    ) {
        // Every exit calls AppMethodBeat.o with the same id as the i call, even right before a
        // return or a throw. Keep the pair matched when adding exits.
        AppMethodBeat.i(103377)
        val questionId = SheetQuestionBean.getKey(questionIndex, sonIndex, threeIndex, fourIndex)
        val question = getQuestionById(questionId)
        val type = question?.type
        if (type == SheetQuestionType.COMPLETION_KEYBOARD) {
            // A null or false isAdd deletes and only true adds. The returned flag gates everything
            // below, so a call that changes nothing fires no callback and refreshes no row.
            if (question != null && if (!(isAdd == true)) question.delAnswer(
                    answer,
                    mIgnoreCase
                ) else question.addAnswer(
                    answer,
                    mIgnoreCase
                )
            ) {
                question.needNotify = true
                onAnswerChange(questionId, question.answer, question.span)
                var isNotify = false
                //看看这个item是否在同一页显示
                for ((index, data) in mDataList?.withIndex() ?: emptyList()) {
                    // Every matching row except SHEET_SPACE rows is refreshed, so a question shown
                    // in more than one row updates in all of them.
                    if (data.data is SheetQuestionBean && data.type != ItemBean.Type.SHEET_SPACE && (data.data as SheetQuestionBean).id == questionId
                    ) {
                        notifyItemChanged(index)
                        isNotify = true
                    }
                }
                // If no row shows this question, every title whose questionBeen holds its id is
                // passed to openKnot, so the question gets a row to appear in.
                if (!isNotify) {
                    for (data in mDataList ?: mutableListOf()) {
                        if (data.data is SheetTitleBean && data.type == ItemBean.Type.SHEET_TITLE) {
                            val question2List = (data.data as SheetTitleBean).questionBeen
                            if (question2List != null) {
                                for (question1 in question2List) {
                                    if (question1.id == questionId) {
                                        openKnot((data.data as SheetTitleBean).titleIndex)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (question?.type == SheetQuestionType.ARTS || question?.type == SheetQuestionType.COMPLETION_WRITE) {
            // Written and arts questions only take isAdd == true; a call with false or null is
            // ignored here and leaves the text as it was.
            if (question != null && isAdd == true) {
                question.text = answer
                question.needNotify = true
                onAnswerChange(questionId, question.answer, question.span)
                // The text is kept by question id and the whole map is saved on every write. If
                // mDiffTextMap is null, nothing is recorded, yet saveDiffText is still called with
                // null.
                mDiffTextMap?.put(questionId, answer)
                SheetTools.saveDiffText(mSheetId, mDiffTextMap)
                var isNotify = false
                //看看这个item是否在同一页显示
                for ((index, data) in mDataList?.withIndex() ?: emptyList()) {
                    if (data.data is SheetQuestionBean && data.type != ItemBean.Type.SHEET_SPACE && (data.data as SheetQuestionBean).id == questionId
                    ) {
                        notifyItemChanged(index)
                        isNotify = true
                    }
                }
                if (!isNotify) {
                    for (data in mDataList ?: mutableListOf()) {
                        if (data.data is SheetTitleBean && data.type == ItemBean.Type.SHEET_TITLE) {
                            val question2List = (data.data as SheetTitleBean).questionBeen
                            if (question2List != null) {
                                for (question1 in question2List) {
                                    if (question1.id == questionId) {
                                        openKnot((data.data as SheetTitleBean).titleIndex)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(103377)
    }

    /**
     * 删除答案
     * questionIndex 大题下标
     * sonIndex 小题下标
     */
    fun delAnswer(questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int, answer: String?) {
        AppMethodBeat.i(103378)
        val questionId = SheetQuestionBean.getKey(questionIndex, sonIndex, threeIndex, fourIndex)
        val question = getQuestionById(questionId)
        val type = question?.type
        if (type == SheetQuestionType.COMPLETION_KEYBOARD) {
            // Unlike addAnswer, this path sets no needNotify and never calls openKnot, so only
            // rows already present are refreshed.
            if (question != null && question.delAnswer(answer, mIgnoreCase)) {
                onAnswerChange(questionId, question.answer, question.span)
                //看看这个item是否在同一页显示
                for ((index, data) in mDataList?.withIndex() ?: emptyList()) {
                    if (data.data is SheetQuestionBean && data.type != ItemBean.Type.SHEET_SPACE && (data.data as SheetQuestionBean).id == questionId
                    ) {
                        notifyItemChanged(index)
                    }
                }
            }
        } else if (question?.type == SheetQuestionType.ARTS) {
            // An arts answer is cleared only when it equals the given text exactly, with no case
            // folding. Written completions are not handled here at all.
            if (question != null && question.answer.equals(answer)) {
                question.answer = ""
                onAnswerChange(questionId, question.answer, question.span)
                //看看这个item是否在同一页显示
                for ((index, data) in mDataList?.withIndex() ?: emptyList()) {
                    if (data.data is SheetQuestionBean && data.type != ItemBean.Type.SHEET_SPACE && (data.data as SheetQuestionBean).id == questionId
                    ) {
                        notifyItemChanged(index)
                    }
                }
            }
        }
        AppMethodBeat.o(103378)
    }

    /**
     * 获取所有答案
     * questionIndex 大题下标
     * sonIndex 小题下标
     */
    fun getAnswerList(
        questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int
    ): List<String>? {
        AppMethodBeat.i(103379)
        val questionId = SheetQuestionBean.getKey(questionIndex, sonIndex, threeIndex, fourIndex)
        val question = getQuestionById(questionId)
        // Types other than keyboard completion give null rather than an empty list.
        if (question != null && question.type == SheetQuestionType.COMPLETION_KEYBOARD) {
            val list = question.answerList
            AppMethodBeat.o(103379)
            return list
        }
        AppMethodBeat.o(103379)
        return null
    }

    /**
     * 获取选择题答案
     * questionIndex 大题下标
     * sonIndex 小题下标
     */
    fun getChoiceAnswer(
        questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int
    ): String? {
        AppMethodBeat.i(103381)
        val questionId = SheetQuestionBean.getKey(questionIndex, sonIndex, threeIndex, fourIndex)
        val question = getQuestionById(questionId)
        if (question != null && (question.type == SheetQuestionType.CHOICE_MULTI || question.type == SheetQuestionType.CHOICE_SINGLE)) {
            val answer = question.answer
            AppMethodBeat.o(103381)
            return answer
        }
        AppMethodBeat.o(103381)
        return null
    }

    /**
     * 获取判断题答案
     * questionIndex 大题下标
     * sonIndex 小题下标
     */
    fun getJudgeAnswer(
        questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int
    ): String? {
        AppMethodBeat.i(103383)
        val questionId = SheetQuestionBean.getKey(questionIndex, sonIndex, threeIndex, fourIndex)
        val question = getQuestionById(questionId)
        if (question != null && question.type == SheetQuestionType.JUDGE_RESULT) {
            val result = question.answer
            AppMethodBeat.o(103383)
            return result
        }
        AppMethodBeat.o(103383)
        return null
    }

    /**
     * 卡片有没有改变
     */
    fun isSheetChange(): Boolean {
        AppMethodBeat.i(103384)
        // This is allowed only in the edit scene. Any other scene throws after closing the trace
        // pair.
        if (mSheetScene != SheetScene.edit) {
            val exception = SecurityException("此方法只适用于答题卡编辑模式")
            AppMethodBeat.o(103384)
            throw exception
        }
        AppMethodBeat.o(103384)
        return mSheetChanged
    }

    /**
     * 新增一条选择题
     * titleIndex 要放在大题的下标
     * count 题数
     * score 分数
     * optionNum 选项数
     * isMultiSelect 是否多选
     * checkScore 多选 - 是否限定得分
     * halfRules 多选 - 半选得分/只选对一半得分
     * errorRules 多选 - 错选得分/选项有错得分
     */
    fun createChoice(
        titleIndex: Int?, count: Int, score: Long, optionNum: Int, isMultiSelect: Boolean,
        checkScore: Long?, halfRules: Int?, errorRules: Int?
    ) {
        AppMethodBeat.i(103387)
        // A non-positive count adds nothing and leaves mSheetChanged untouched.
        if (count <= 0) {
            AppMethodBeat.o(103387)
            return
        }
        val newList = mutableListOf<SheetQuestionBean>()
        for (i in (1..count)) {
            val question = SheetQuestionBean()
            question.sonIndex = 0
            question.systemType = if (isMultiSelect) SheetQuestionType.CHOICE_MULTI.value else SheetQuestionType.CHOICE_SINGLE.value
            question.score = score
            if (isMultiSelect) {
                // Scoring rules are set only for multi-select, with checkScore falling back to -1
                // when null. Single-select questions keep the bean defaults.
                question.checkScore = checkScore ?: -1
                question.halfRules = halfRules
                question.errorRules = errorRules
            }
            question.optionNum = optionNum
            question.span = 0
            newList.add(question)
        }
        addSonQuestionByTitle(newList, titleIndex, "选择题")
        mSheetChanged = true
        AppMethodBeat.o(103387)
    }

    /**
     * 新增一条填空题
     * titleIndex 要放在大题的下标
     * count 题数
     * score 分数
     * isWrite true 板书 false 键盘
     * column 列数，取值1到3
     */
    fun createCompletion(titleIndex: Int?, count: Int, score: Long, isWrite: Boolean, column: Int) {
        AppMethodBeat.i(103391)
        // A column outside 1 to 3 is rejected silently, just like a non-positive count.
        if (count <= 0 || column < 1 || column > 3) {
            AppMethodBeat.o(103391)
            return
        }
        val newList = mutableListOf<SheetQuestionBean>()
        for (i in (1..count)) {
            val question = SheetQuestionBean()
            question.sonIndex = 0
            question.systemType =
                if (isWrite) SheetQuestionType.COMPLETION_WRITE.value else SheetQuestionType.COMPLETION_KEYBOARD.value
            question.score = score
            // The span comes from the column count, so the row width follows the requested number
            // of columns.
            question.span = SheetTools.getSpanByColumn(column)
            newList.add(question)
        }
        addSonQuestionByTitle(newList, titleIndex, "填空题")
        mSheetChanged = true
        AppMethodBeat.o(103391)
    }

    /**
     * 新增一条简答题
     * titleIndex 要放在大题的下标
     * count 题数
     * score 分数
     */
    fun createArts(titleIndex: Int?, count: Int, score: Long) {
        AppMethodBeat.i(103395)
        if (count <= 0) {
            AppMethodBeat.o(103395)
            return
        }
        val newList = mutableListOf<SheetQuestionBean>()
        for (i in (1..count)) {
            val question = SheetQuestionBean()
            question.sonIndex = 0
            question.systemType = SheetQuestionType.ARTS.value
            question.score = score
            // Arts and recording questions use a fixed span of 6, while choice and judge questions
            // use 0.
            question.span = 6
            newList.add(question)
        }
        addSonQuestionByTitle(newList, titleIndex, "简答题")
        mSheetChanged = true
        AppMethodBeat.o(103395)
    }

    /**
     * 新增一条录音题
     * titleIndex 要放在大题的下标
     * count 题数
     * score 分数
     * time 录音时间
     */
    fun createRecording(titleIndex: Int?, count: Int, score: Long, time: Long) {
        AppMethodBeat.i(103398)
        if (count <= 0) {
            AppMethodBeat.o(103398)
            return
        }
        val newList = mutableListOf<SheetQuestionBean>()
        for (i in (1..count)) {
            val question = SheetQuestionBean()
            question.sonIndex = 0
            question.systemType = SheetQuestionType.RECORDING.value
            question.score = score
            question.span = 6
            question.recordingMaxDuration = time
            newList.add(question)
        }
        addSonQuestionByTitle(newList, titleIndex, "录音题")
        mSheetChanged = true
        AppMethodBeat.o(103398)
    }

    /**
     * 新增一道复合题（没有小题时不做处理）
     * titleIndex 要放在大题的下标
     * sonQuestionBeen 复合题中的小题目
     */
    fun createCompound(titleIndex: Int?, sonQuestionBeen: List<SheetQuestionBean>) {
        AppMethodBeat.i(103401)
        if (sonQuestionBeen.isEmpty()) {
            AppMethodBeat.o(103401)
            return
        }
        // The caller's beans are added as they are under the compound type. An empty list adds
        // nothing.
        addSonQuestionByTitle(sonQuestionBeen, titleIndex, "复合题", SheetQuestionType.COMPOUND)
        mSheetChanged = true
        AppMethodBeat.o(103401)
    }

    /**
     * 新增一条判断题
     * titleIndex 要放在大题的下标
     * count 题数
     * score 分数
     */
    fun createJudegeQuestion(titleIndex: Int?, count: Int, score: Long) {
        AppMethodBeat.i(103403)
        if (count <= 0) {
            AppMethodBeat.o(103403)
            return
        }
        val newList = mutableListOf<SheetQuestionBean>()
        for (i in (1..count)) {
            val question = SheetQuestionBean()
            question.sonIndex = 0
            question.systemType = SheetQuestionType.JUDGE_RESULT.value
            question.score = score
            question.span = 0
            // A judge question always has exactly two options.
            question.optionNum = 2
            newList.add(question)
        }
        addSonQuestionByTitle(newList, titleIndex, "判断题")
        mSheetChanged = true
        AppMethodBeat.o(103403)
    }

    /**
     * 重新拆分【判断题】题目。
     *
     * @param spaceCount 空格数量
     */
    fun splitJudgeQuestion(
        titleIndexSet: Set<Int>?, questionIdSet: Set<String>?, spaceCount: Int
    ) {
        AppMethodBeat.i(103405)
        // This is edit-only, like isSheetChange. A non-positive spaceCount or an empty index set
        // changes nothing.
        if (mSheetScene != SheetScene.edit) {
            val exception = SecurityException("此方法只适用于答题卡编辑模式")
            AppMethodBeat.o(103405)
            throw exception
        }
        if (spaceCount <= 0) {
            AppMethodBeat.o(103405)
            return
        }
        val questionIndexSet = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (questionIndexSet.isNullOrEmpty()) {
            AppMethodBeat.o(103405)
            return
        }
        var needRefresh = false
        mSourceTitleList?.forEach {
            val newList = it.questionBeen ?: return@forEach
            // Within one title, judge questions sharing a questionIndex are grouped as the spaces
            // of a single question, and only indexes picked by getQuestionIndexes are used.
            val indexQuestionMutableMap = mutableMapOf<Int, MutableList<SheetQuestionBean>>()
            newList.forEach { question ->
                if (questionIndexSet.contains(question.questionIndex) && question.type == SheetQuestionType.JUDGE_RESULT) {
                    val indexQuestionList = indexQuestionMutableMap[question.questionIndex]
                    val questionList = when (indexQuestionList) {
                        null -> {
                            mutableListOf<SheetQuestionBean>().apply {
                                indexQuestionMutableMap[question.questionIndex] = this
                            }
                        }

                        else -> indexQuestionList
                    }
                    questionList.add(question)
                }
            }
            indexQuestionMutableMap.forEach { pair ->
                val questionList = pair.value
                // Sorting decides which spaces survive: the first spaceCount in natural order are
                // kept and the rest are removed.
                questionList.sort()
                val size = questionList.size
                if (size <= 0) return@forEach
                when {
                    // With 2 spaces and spaceCount 5, addNewQuestion runs for i = 2, 3, 4, each
                    // built from the first sorted space. With 5 spaces and spaceCount 3, sorted
                    // entries 3 and 4 are removed.
                    spaceCount > size -> {
                        val bean = questionList[0]
                        for (i in (size until spaceCount)) {
                            addNewQuestion(newList, bean, i)
                        }
                        needRefresh = true
                    }

                    spaceCount < size -> {
                        for (i in (spaceCount until size)) {
                            removeQuestion(newList, questionList[i])
                        }
                        needRefresh = true
                    }

                    else -> {}
                }
            }
        }
        // The list is refreshed once, after every title is processed, and only if some group was
        // grown or shrunk.
        if (needRefresh) refreshWithChanged()
        AppMethodBeat.o(103405)
    }
}
