package com.xh.acldlib.sheet

import androidx.recyclerview.widget.RecyclerView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.score.Convert
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.bean.SheetTitleBean

class SheetAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IInternalCallback{

    internal var mSheetChanged = false

    private lateinit var mSheetScene: SheetScene

    private var mSourceTitleList: MutableList<SheetTitleBean>? = null

    fun editJudgeQuestion(
        titleIndexSet: Set<Int>?,
        questionIdSet: Set<String>?,
        score: Long?,
        doNot: Boolean?,
        spaceCount: Int
    ) {
        // Only the edit and modifyScore scenes may call this; any other scene throws instead of
        // silently ignoring the request.
        if (mSheetScene != SheetScene.edit && mSheetScene != SheetScene.modifyScore) {
            throw SecurityException("此方法只适用于答题卡编辑模式")
        }

        // A spaceCount of zero or less is a no-op, so no question is modified.
        if (spaceCount <= 0) {
            return
        }

        // qIs holds question indexes. They are matched in every title by questionIndex, so one
        // index can select several entries in the same title.
        val qIs = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (qIs.isNullOrEmpty()) {
            return
        }

        var changed = false

        val formatScore = if (score == null) null else Convert.format(score)

        mSourceTitleList?.forEach { title ->
            val questionList = title.questionBeen ?: return@forEach
            var dataChanged = false
            // 取出需要增加的题目
            val needAddMap = mutableMapOf<Int, MutableList<SheetQuestionBean>>()
            questionList.forEach { question ->
                if (qIs.contains(question.questionIndex)) {
                    if (question.type == SheetQuestionType.JUDGE_RESULT) {
                        var quests = needAddMap[question.questionIndex]
                        if (quests == null) {
                            quests = mutableListOf(question)
                            needAddMap[question.questionIndex] = quests
                        } else {
                            quests.add(question)
                        }
                    }
                }
            }

            // The groups are keyed by questionIndex and hold only JUDGE_RESULT entries. A group
            // smaller than spaceCount is padded, and a larger one is left as is. For example, with
            // spaceCount 3 and one entry, addNewQuestion runs with i = 1 and i = 2.
            needAddMap.forEach {
                val add = it.value
                // Sorting makes add[0] the first entry of the group, and that entry is the
                // template for the added copies.
                add.sort()
                val size = add.size
                if (size > 0) {
                    if (spaceCount > size) {
                        // 需要补充空间
                        val tempQuestion = add[0]
                        for (i in size until spaceCount) {
                            addNewQuestion(questionList, tempQuestion, i)
                        }
                        changed = true
                    }
                }
            }

            questionList.forEach { question ->
                if (qIs.contains(question.questionIndex)) {
                    // This writes the score to every question of a selected index, whatever its
                    // type. A null score is stored as 0.
                    question.score = formatScore ?: 0L
                    if (setDateJudge(question, formatScore, doNot)) {
                        changed = true
                        dataChanged = true
                    }
                }
            }

            // The title data is only recomputed when doNot was given and at least one question in
            // this title changed.
            if (doNot != null && dataChanged) {
                title.questionBeen = title.questionBeen
                title.handSheetTitleData()
            }
        }
        if (changed) {
            refreshWithChanged()
            onItemSelectChange()
        }
    }

    /**
     * Only JUDGE_RESULT questions are touched. A null score or null doNot leaves that field
     * unchanged, and span is always forced to 0. Returns true if any field was changed.
     */
    private fun setDateJudge(questionBean: SheetQuestionBean, score: Long?, doNot: Boolean?): Boolean {
        var change = false
        if (questionBean.type == SheetQuestionType.JUDGE_RESULT) {
            if (score != null) {
                if (questionBean.score != score) {
                    questionBean.score = score
                    change = true
                }
            }
            if (questionBean.span != 0) {
                questionBean.span = 0
                change = true
            }
            if (doNot != null) {
                if (questionBean.isDoNot != doNot) {
                    questionBean.isDoNot = doNot
                    change = true
                }
            }
        }
        return change
    }

    /**
     * 根据题目标题添加子题
     */
    private fun addSonQuestionByTitle(
        sonQuestionBeen: List<SheetQuestionBean>?,
        titleIndex: Int?,
        titleName: String?,
        titleSystemType: SheetQuestionType? = null
    ) {
        if (sonQuestionBeen.isNullOrEmpty()) {
            return
        }
        //是否有父标题
        if (titleIndex != null && mSourceTitleList != null && titleIndex >= 0 && titleIndex < mSourceTitleList!!.size) {
            val currentTitleBean = mSourceTitleList!![titleIndex]
            // When the title has no list yet, a new one is created here and assigned back to the
            // title below.
            val currentSonQuestionList = currentTitleBean.questionBeen ?: mutableListOf()
            // 找到子题中最大顺序
            var maxIndex = 0
            try {
                val comparator = Comparator<SheetQuestionBean> { o1, o2 ->
                    var result = 0
                    if (o1.questionIndex < o2.questionIndex) result = -1
                    if (o1.questionIndex > o2.questionIndex) result = 1
                    result
                }
                // New questions are numbered from the highest existing questionIndex plus one. For
                // example, with existing indexes 0, 1 and 4, the new questions get 5 and 6. An
                // empty list starts at 0.
                val maxQuestion = currentSonQuestionList.maxWithOrNull(comparator)
                if (maxQuestion != null) {
                    maxIndex = maxQuestion.questionIndex
                    maxIndex += 1
                }
            } catch (_: Throwable) {
            }
            sonQuestionBeen.forEach {
                it.questionIndex = maxIndex++
            }

            // 将新的子题加入列表
            currentSonQuestionList.addAll(sonQuestionBeen)
            // 将子题赋值给父标题
            currentTitleBean.questionBeen = currentSonQuestionList
        } else {
            val bean = SheetTitleBean()
            bean.titleName = titleName
            // Questions under a new title are numbered from 0.
            var i = 0
            sonQuestionBeen.forEach {
                it.questionIndex = i++
            }
            bean.systemType = titleSystemType
            bean.questionBeen = sonQuestionBeen
            mSourceTitleList!!.add(bean)
        }
        // Indexes are recomputed across all titles after the insertion, before the view is
        // refreshed.
        SheetTools.resetIndex(mSourceTitleList)
        refreshWithChanged()
    }

    fun addQuestionIntoQuestionAfter(questionId: String, level: SheetTopicLevelEnum, sonQuestionBeen: List<SheetQuestionBean>?) {
        // Offset 1 places the new questions directly after the target question at the chosen
        // level.
        addQuestionIntoQuestionByOffset(questionId, level, 1, sonQuestionBeen)
    }

    /**
     * offset为新题目相对目标题目在所选级别上的index偏移，后面的同级题目依次后移
     */
    private fun addQuestionIntoQuestionByOffset(
        questionId: String,
        level: SheetTopicLevelEnum,
        offset: Int,
        sonQuestionBeen: List<SheetQuestionBean>?
    ) {
        if (sonQuestionBeen.isNullOrEmpty()) {
            return
        }

        // An unknown questionId adds nothing.
        val result = getQuestionAndTitleById(questionId) ?: return
        val (title, question) = result
        val beenList = title.questionBeen ?: mutableListOf()
        var indexOffset = 0
        for (questionChild in sonQuestionBeen) {
            questionChild.level = level.level
            // Each level copies the target's higher-level indexes, sets its own index from start,
            // and zeroes the lower levels. Existing entries at or past start are pushed back. For
            // example, with a target questionIndex of 2, offset 1 and two new questions at level
            // ONE, the new questions get 3 and 4.
            when (level) {
                SheetTopicLevelEnum.ONE -> {
                    val start = question.questionIndex + offset
                    questionChild.questionIndex = start + indexOffset
                    questionChild.sonIndex = 0
                    questionChild.threeIndex = 0
                    questionChild.fourIndex = 0

                    beenList.forEach {
                        if (it.questionIndex >= start) {
                            it.questionIndex += sonQuestionBeen.size
                        }
                    }
                }
                SheetTopicLevelEnum.TWO -> {
                    val start = question.sonIndex + offset
                    questionChild.questionIndex = question.questionIndex
                    questionChild.sonIndex = start + indexOffset
                    questionChild.threeIndex = 0
                    questionChild.fourIndex = 0

                    beenList.forEach {
                        if (it.sonIndex >= start) {
                            it.sonIndex += sonQuestionBeen.size
                        }
                    }
                }
                SheetTopicLevelEnum.THREE -> {
                    val start = question.threeIndex + offset
                    questionChild.questionIndex = question.questionIndex
                    questionChild.sonIndex = question.sonIndex
                    questionChild.threeIndex = start + indexOffset
                    questionChild.fourIndex = 0

                    beenList.forEach {
                        if (it.threeIndex >= start) {
                            it.threeIndex += sonQuestionBeen.size
                        }
                    }
                }
                SheetTopicLevelEnum.FOUR -> {
                    val start = question.fourIndex + offset
                    questionChild.questionIndex = question.questionIndex
                    questionChild.sonIndex = question.sonIndex
                    questionChild.threeIndex = question.threeIndex
                    questionChild.fourIndex = start + indexOffset

                    beenList.forEach {
                        if (it.fourIndex >= start) {
                            it.fourIndex += sonQuestionBeen.size
                        }
                    }
                }
                else -> {}
            }
            indexOffset++
        }
        // The new questions are added only after the existing indexes have been shifted, so the
        // shift never moves them. sort() then orders the list by SheetQuestionBean's natural
        // order.
        beenList.addAll(sonQuestionBeen)
        beenList.sort()
        title.questionBeen = beenList
        SheetTools.resetIndex(mSourceTitleList)
        refreshWithChanged()
        mSheetChanged = true
    }

    /**
     * 拆分选择
     */
    fun splitChoice(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?, spaceCount: Int) {
        // Splitting is allowed only in the edit scene, not in modifyScore.
        if (mSheetScene != SheetScene.edit) {
            throw SecurityException("此方法只适用于答题卡编辑模式")
        }
        if (spaceCount <= 0) {
            return
        }

        val qIs = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (qIs.isNullOrEmpty()) {
            return
        }

        var changed = false

        mSourceTitleList?.forEach { title ->
            val questionList = title.questionBeen ?: return@forEach
            // 取出需要修改的题目，先放置index
            val needModifyMap = mutableMapOf<Int, MutableList<SheetQuestionBean>>()
            questionList.forEach { question ->
                if (qIs.contains(question.questionIndex)) {
                    if (question.type == SheetQuestionType.CHOICE_SINGLE || question.type == SheetQuestionType.CHOICE_MULTI) {
                        var items = needModifyMap[question.questionIndex]
                        if (items == null) {
                            items = mutableListOf(question)
                            needModifyMap[question.questionIndex] = items
                        } else {
                            items.add(question)
                        }
                    }
                }
            }

            // Unlike the edit methods, a group here is also shrunk. After sorting, the first
            // spaceCount entries are kept and the rest are removed. For example, with 5 entries
            // and spaceCount 2, v[2], v[3] and v[4] are removed.
            needModifyMap.forEach { (_, v) ->
                v.sort()
                val size = v.size
                if (size > 0) {
                    if (spaceCount > size) {
                        // 需要补充空间
                        val tempQuestion = v[0]
                        // 以上index为起始位置，补充剩余空间
                        for (i in size until spaceCount) {
                            addNewQuestion(questionList, tempQuestion, i)
                        }
                        changed = true
                    } else if (spaceCount < size) {
                        // 减少的空间，从index开始减
                        for (i in spaceCount until size) {
                            removeQuestion(questionList, v[i])
                        }
                        changed = true
                    }
                }
            }
        }

        if (changed) {
            refreshWithChanged()
        }
    }

    /**
     * 修改选择
     */
    fun editChoice(
        titleIndexSet: Set<Int>?,
        questionIdSet: Set<String>?,
        score: Long?,
        optionNum: Int,
        isMultiSelect: Boolean,
        checkScore: Long?,
        halfRules: Int?,
        errorRules: Int?,
        doNot: Boolean?,
        spaceCount: Int
    ) {
        if (mSheetScene != SheetScene.edit && mSheetScene != SheetScene.modifyScore) {
            throw SecurityException("此方法只适用于答题卡编辑模式")
        }

        if (spaceCount <= 0) {
            return
        }

        val qIs = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (qIs.isNullOrEmpty()) {
            return
        }
        // Both the index set and the key set must be non-empty, or nothing is edited.
        val qIKs = getQuestionIndexesKeys(titleIndexSet, questionIdSet)
        if (qIKs.isNullOrEmpty()) {
            return
        }

        var changed = false

        val formatScore = if (score == null) null else Convert.format(score)

        mSourceTitleList?.forEach { title ->
            val questionList = title.questionBeen ?: return@forEach


            var dataChanged = false
            // 取出需要增加的题目
            val needAddMap = mutableMapOf<Int, MutableList<SheetQuestionBean>>()
            questionList.forEach { question ->
                if (qIs.contains(question.questionIndex)) {
                    if (question.type == SheetQuestionType.CHOICE_SINGLE || question.type == SheetQuestionType.CHOICE_MULTI) {
                        var quests = needAddMap[question.questionIndex]
                        if (quests == null) {
                            quests = mutableListOf(question)
                            needAddMap[question.questionIndex] = quests
                        } else {
                            quests.add(question)
                        }
                    }
                }
            }

            needAddMap.forEach {
                val add = it.value
                add.sort()
                val size = add.size
                if (size > 0) {
                    if (spaceCount > size) {
                        // 需要补充空间
                        val tempQuestion = add[0]
                        // 以上index为起始位置，补充剩余空间
                        for (i in size until spaceCount) {
                            addNewQuestion(questionList, tempQuestion, i)
                        }
                        changed = true
                    }
                }
            }

            questionList.forEach { question ->
                if (qIs.contains(question.questionIndex)) {
                    // Only single- and multi-choice questions are passed to setDateChoice, so
                    // other types sharing a selected index keep their data.
                    if (question.type == SheetQuestionType.CHOICE_SINGLE || question.type == SheetQuestionType.CHOICE_MULTI) {
                        if (setDateChoice(question, formatScore, optionNum, isMultiSelect, checkScore, doNot, halfRules, errorRules)) {
                            changed = true
                            dataChanged = true
                        }
                    }
                }
            }

            // As in editJudgeQuestion, the title data is only recomputed when doNot was given and
            // something in this title changed.
            if (doNot != null && dataChanged) {
                title.questionBeen = title.questionBeen
                title.handSheetTitleData()
            }
        }

        if (changed) {
            refreshWithChanged()
            onItemSelectChange()
        }
    }

}
