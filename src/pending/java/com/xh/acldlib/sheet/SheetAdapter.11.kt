package com.xh.acldlib.sheet

import androidx.recyclerview.widget.RecyclerView
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.bean.SheetTitleBean

/**
 * Adapter for a sheet; the scene is fixed at construction and decides which editing methods may
 * run.
 */
class SheetAdapter(private val mSheetScene: SheetScene) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    IInternalCallback {

    /**
     * While this is null the editing methods find no titles and change nothing.
     */
    private var mSourceTitleList: MutableList<SheetTitleBean>? = null

    /**
     * 配置日期/选择题题目信息
     * @return 是否调整
     */
    private fun setDateChoice(
        questionBean: SheetQuestionBean,
        score: Long?, optionNum: Int, isMultiSelect: Boolean,
        checkScore: Long?, doNot: Boolean?,
        halfRules: Int?, errorRules: Int?
    ): Boolean {
        // Only CHOICE_SINGLE and CHOICE_MULTI questions are edited; any other type returns false
        // untouched.
        val questionBean_ = questionBean
        // Option count before any change, compared with optionNum to decide whether the answer
        // must be cleared.
        val modifyNum = questionBean_.optionNum
        val oldType = questionBean_.type

        var isChanged = false
        if (oldType == SheetQuestionType.CHOICE_SINGLE || oldType == SheetQuestionType.CHOICE_MULTI) {
            // A null argument means keep the current value.
            if (score != null && questionBean_.score != score) {
                questionBean_.score = score
                isChanged = true
            }
            // Choice questions always end with span 0.
            if (questionBean_.span != 0) {
                questionBean_.span = 0
                isChanged = true
            }
            if (doNot != null && questionBean_.isDoNot != doNot) {
                questionBean_.doNot = doNot
                isChanged = true
            }
            // Check score and the half and error rules apply only when the new type is
            // multi-select.
            if (checkScore != null && questionBean_.checkScore != checkScore && isMultiSelect) {
                questionBean_.checkScore = checkScore
                isChanged = true
            }
            if (halfRules != null && questionBean_.halfRules != halfRules && isMultiSelect) {
                questionBean_.halfRules = halfRules
                isChanged = true
            }
            if (errorRules != null && questionBean_.errorRules != errorRules && isMultiSelect) {
                questionBean_.errorRules = errorRules
                isChanged = true
            }

            val newType = if (isMultiSelect) {
                SheetQuestionType.CHOICE_MULTI
            } else {
                SheetQuestionType.CHOICE_SINGLE
            }
            // An answer no longer fits once the type or option count changes, so it is dropped.
            if (newType != oldType || modifyNum != optionNum) {
                //类型或选项数量不一致则需要清理答案
                questionBean_.answer = null
                isChanged = true
            }

            //老类型和新类型不一致则需要设置新类型
            if (newType != oldType) {
                questionBean_.systemType = newType.value
                isChanged = true
            }
            //选项数量不一致则需要设置新的选项数量
            if (modifyNum != optionNum) {
                questionBean_.optionNum = optionNum
                isChanged = true

            }
        }
        return isChanged
    }

    /**
     * 根据题目答案获取题目缓存key
     */
    private fun getCacheKeyByQuestionAnswer(
        questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int,
        questionType: SheetQuestionType
    ): String {
        // Position plus type, with no question id, so a blank recreated at the same place finds
        // the answer of the one removed earlier, e.g. "3_1_0_0_" followed by the type value.
        val key = "${questionIndex}_${sonIndex}_${threeIndex}_${fourIndex}_${questionType.value}"
        return key
    }

    // 临时的填空题答案缓存，做分割时使用，key 由 getCacheKeyByQuestionAnswer方法计算
    private val tempRemoveQuestionAnswerMap: MutableMap<String, String?> = HashMap()

    /**
     * 条件编辑填空题分空（注意 本接口仅在答题卡编辑模式使用，其他模式会抛出 SecurityException）
     * @param titleIndexSet 试题模块序号集合   和 questionIdSet 二选一，同时存在时使用questionIdSet
     * @param questionIdSet 题目id集合               和 titleIndexSet 二选一，同时存在时使用questionIdSet
     * @param spaceCount 空格数量
     * @param isShowBlankNum 是否显示空数量
     */
    fun splitCompletion(
        titleIndexSet: Set<Int>?, questionIdSet: Set<String>?,
        spaceCount: Int, isShowBlankNum: Boolean
    ) {
        // The scene is checked first, so a wrong scene throws even when spaceCount is invalid.
        if (mSheetScene != SheetScene.edit) throw SecurityException("此方法只适用于答题卡编辑模式")
        // A blank count of zero or less is ignored without error.
        if (spaceCount <= 0) return
        val questionIndexes = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (questionIndexes.isNullOrEmpty()) return
        // Maps a question index to the ids that may be edited; a missing index accepts no
        // question.
        val questionIndexesKeys = getQuestionIndexesKeys(titleIndexSet, questionIdSet)
        if (questionIndexesKeys.isNullOrEmpty()) return


        var isChanged = false
        mSourceTitleList?.forEach { sheetTitle ->
            val sheetQuestionList = sheetTitle.questionBeen
            if (sheetQuestionList.isNullOrEmpty()) return@forEach
            // Grouped as questionIndex, then sonIndex, then threeIndex; LinkedHashMap keeps
            // first-seen order.
            val blanks: MutableMap<Int, MutableMap<Int, MutableMap<Int, MutableList<SheetQuestionBean>>>> =
                LinkedHashMap()
            // 构建空数据列表
            sheetQuestionList.forEach { question ->
                val questionType = question.type
                val isCompletion =
                    questionType == SheetQuestionType.COMPLETION_WRITE || questionType == SheetQuestionType.COMPLETION_KEYBOARD
                if (questionIndexes.contains(question.questionIndex) && isCompletion) {

                    // The display mode is set for every completion under a matched index,
                    // including questions not accepted by id.
                    if (question.isShowBlankNum != isShowBlankNum) {
                        isChanged = true
                    }
                    //设置显示方式
                    question.showBlankNum = if (isShowBlankNum) ShowBlankNum.SHOW_BLANK_NUM.showType
                    else ShowBlankNum.NOT_SHOW_BLANK.showType

                    val questionIndex = question.questionIndex
                    val sonIndex = question.sonIndex
                    val threeIndex = question.threeIndex
                    val isAcceptQuestion = questionIndexesKeys[questionIndex]
                        ?.contains(question.id)
                        ?: false
                    if (isAcceptQuestion) {
                        val sonList: MutableMap<Int, MutableMap<Int, MutableList<SheetQuestionBean>>> =
                            blanks[questionIndex] ?: LinkedHashMap()
                        blanks[questionIndex] = sonList
                        val threeList: MutableMap<Int, MutableList<SheetQuestionBean>> =
                            sonList[questionIndex] ?: LinkedHashMap()
                        sonList[sonIndex] = threeList
                        val data = threeList[sonIndex] ?: ArrayList()
                        threeList[threeIndex] = data
                        data.add(question)
                    }
                }
            }
            //开始裁剪填空题空数量
            blanks.forEach { sonData ->
                sonData.value.forEach { threeData ->
                    threeData.value.forEach { fourData ->
                        val blankList = fourData.value
                        // Sorting uses the natural order of SheetQuestionBean, so it decides both
                        // which blank is the clone template (index 0) and which trailing blanks
                        // are removed when shrinking.
                        blankList.sort()
                        val currentSpaceCount = blankList.size
                        if (currentSpaceCount > 0) {
                            //需增加
                            if (spaceCount > currentSpaceCount) {
                                // New blanks copy the first sorted blank and take indexes from the
                                // current count upward: 2 blanks and spaceCount 4 add clones with
                                // index 2 and 3.
                                val templateBean = blankList[0]
                                for (i in currentSpaceCount until spaceCount) {
                                    // sheetQuestionList is changed only after the forEach over it
                                    // has ended.
                                    addNewCompletion(sheetQuestionList, templateBean, i)
                                }
                                isChanged = true
                            } else
                            //需删除
                                if (spaceCount < currentSpaceCount) {
                                    // Removes the sorted tail: 5 blanks and spaceCount 3 remove
                                    // positions 3 and 4, caching their answers first.
                                    for (i in spaceCount until currentSpaceCount) {
                                        removeCompletion(
                                            sheetQuestionList,
                                            blankList[i]
                                        )
                                    }
                                    isChanged = true
                                }
                        }
                    }
                }
            }
        }
        // One refresh covers all titles and runs only when something changed.
        if (isChanged) {
            refreshWithChanged()
        }
    }


    /**
     * 条件编辑填空题（注意 本接口仅在答题卡编辑模式和编辑分数模式使用，其他模式会抛出 SecurityException）
     * @param titleIndexSet 试题模块序号集合   和 questionIdSet 二选一，同时存在时使用questionIdSet
     * @param questionIdSet 题目id集合               和 titleIndexSet 二选一，同时存在时使用questionIdSet
     * @param spaceCount 空格数量
     * @param score 分值
     * @param isWrite 是否手写
     * @param column 列数
     * @param isShowBlankNum 是否显示空数量
     */
    fun editCompletion(
        titleIndexSet: Set<Int>?, questionIdSet: Set<String>?,
        score: Long, spaceCount: Int,
        isWrite: Boolean, column: Int, isShowBlankNum: Boolean
    ) {
        // modifyScore is also allowed here, unlike splitCompletion.
        if (mSheetScene != SheetScene.edit && mSheetScene != SheetScene.modifyScore) throw SecurityException(
            "此方法只适用于答题卡编辑模式"
        )
        // A blank count of zero or less is ignored without error.
        if (spaceCount <= 0) return

        val questionIndexes = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (questionIndexes.isNullOrEmpty()) return
        val questionIndexesKeys = getQuestionIndexesKeys(titleIndexSet, questionIdSet)
        if (questionIndexesKeys.isNullOrEmpty()) return


        var isChanged = false
        mSourceTitleList?.forEach { sheetTitle ->
            val sheetQuestionList = sheetTitle.questionBeen
            if (sheetQuestionList.isNullOrEmpty()) return@forEach
            val blanks: MutableMap<Int, MutableMap<Int, MutableMap<Int, MutableList<SheetQuestionBean>>>> =
                LinkedHashMap()
            // 构建空数据列表
            sheetQuestionList.forEach { question ->
                val questionType = question.type
                val isCompletion =
                    questionType == SheetQuestionType.COMPLETION_WRITE || questionType == SheetQuestionType.COMPLETION_KEYBOARD
                if (questionIndexes.contains(question.questionIndex) && isCompletion) {

                    if (question.isShowBlankNum != isShowBlankNum) {
                        isChanged = true
                    }
                    //设置显示方式
                    question.showBlankNum = if (isShowBlankNum) ShowBlankNum.SHOW_BLANK_NUM.showType
                    else ShowBlankNum.NOT_SHOW_BLANK.showType


                    val questionIndex = question.questionIndex
                    val sonIndex = question.sonIndex
                    val threeIndex = question.threeIndex
                    val isAcceptQuestion = questionIndexesKeys[questionIndex]
                        ?.contains(question.id)
                        ?: false
                    if (isAcceptQuestion) {
                        val sonList: MutableMap<Int, MutableMap<Int, MutableList<SheetQuestionBean>>> =
                            blanks[questionIndex] ?: LinkedHashMap()
                        blanks[questionIndex] = sonList
                        val threeList: MutableMap<Int, MutableList<SheetQuestionBean>> =
                            sonList[questionIndex] ?: LinkedHashMap()
                        sonList[sonIndex] = threeList
                        val data = threeList[sonIndex] ?: ArrayList()
                        threeList[threeIndex] = data
                        data.add(question)
                    }
                }
            }
            //开始裁剪填空题空数量
            blanks.forEach { sonData ->
                sonData.value.forEach { threeData ->
                    threeData.value.forEach { fourData ->
                        val blankList = fourData.value
                        blankList.sort()
                        val currentSpaceCount = blankList.size
                        if (currentSpaceCount > 0) {
                            // Existing blanks are updated before resizing, so clones taken from
                            // blankList[0] already carry the new score, write mode and column.
                            blankList.forEach { bean ->
                                if (updateCompletion(bean, score, isWrite, column)) {
                                    isChanged = true
                                }
                            }

                            //需增加
                            if (spaceCount > currentSpaceCount) {
                                val templateBean = blankList[0]
                                for (i in currentSpaceCount until spaceCount) {
                                    addNewCompletion(sheetQuestionList, templateBean, i)
                                }
                                isChanged = true
                            } else
                            //需删除
                                if (spaceCount < currentSpaceCount) {
                                    for (i in spaceCount until currentSpaceCount) {
                                        removeCompletion(
                                            sheetQuestionList,
                                            blankList[i]
                                        )
                                    }
                                    isChanged = true
                                }
                        }
                    }
                }
            }
        }
        if (isChanged) {
            refreshWithChanged()
        }
    }

    /**
     * 条件编辑填空题对错（注意 本接口仅在答题卡编辑模式使用，其他模式会抛出 SecurityException）
     * @param titleIndexSet 试题模块序号集合   和 questionIdSet 二选一，同时存在时使用questionIdSet
     * @param questionIdSet 题目id集合               和 titleIndexSet 二选一，同时存在时使用questionIdSet
     * @param doNot 是否主观题
     */
    fun editCompletion(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?, doNot: Boolean?) {
        if (mSheetScene != SheetScene.edit) throw SecurityException("此方法只适用于答题卡编辑模式")

        val questionIndexes = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (questionIndexes.isNullOrEmpty()) return
        val questionIndexesKeys = getQuestionIndexesKeys(titleIndexSet, questionIdSet)
        if (questionIndexesKeys.isNullOrEmpty()) return


        var isChanged = false
        mSourceTitleList?.forEach { sheetTitle ->
            val sheetQuestionList = sheetTitle.questionBeen ?: return@forEach
            val blanks: MutableMap<Int, MutableMap<Int, MutableMap<Int, MutableList<SheetQuestionBean>>>> =
                LinkedHashMap()
            // 构建空数据列表
            var isChangedInTitle = false
            sheetQuestionList.forEach { question ->
                val questionType = question.type
                val isCompletion =
                    questionType == SheetQuestionType.COMPLETION_WRITE || questionType == SheetQuestionType.COMPLETION_KEYBOARD
                if (questionIndexes.contains(question.questionIndex) && isCompletion) {

                    val questionIndex = question.questionIndex
                    val sonIndex = question.sonIndex
                    val threeIndex = question.threeIndex
                    val isAcceptQuestion = questionIndexesKeys[questionIndex]
                        ?.contains(question.id)
                        ?: false
                    if (isAcceptQuestion) {

                        // A null doNot leaves every question as it is.
                        if (doNot != null && doNot != question.isDoNot) {
                            question.doNot = doNot
                            isChanged = true
                            isChangedInTitle = true
                        }

                        val sonList: MutableMap<Int, MutableMap<Int, MutableList<SheetQuestionBean>>> =
                            blanks[questionIndex] ?: LinkedHashMap()
                        blanks[questionIndex] = sonList
                        val threeList: MutableMap<Int, MutableList<SheetQuestionBean>> =
                            sonList[sonIndex] ?: LinkedHashMap()
                        sonList[sonIndex] = threeList
                        val data = threeList[sonIndex] ?: ArrayList()
                        threeList[threeIndex] = data
                        data.add(question)
                    }
                }
            }
            // Only titles with a changed question reassign their list and recompute their derived
            // data.
            if (isChangedInTitle) {
                //重新设置题目列表
                sheetTitle.questionBeen = sheetTitle.questionBeen
                //执行题目数据处理
                sheetTitle.handSheetTitleData()
            }
        }
        if (isChanged) {
            refreshWithChanged()
        }
    }


    /**
     * 克隆一个填空题题目，自动赋予一个新的questionId值
     */
    fun cloneNewCompletionQuestion(template: SheetQuestionBean): SheetQuestionBean? {
        // Returns null when clone() returns null, and callers then add nothing.
        var newQuestionBean: SheetQuestionBean? = template.clone()
        newQuestionBean?.let { newBean ->
            newBean.questionId = SheetHelper.generateQuestionId()

            //复制题号映射
            val newMap = HashMap<String, String>()
            // A new map is filled so that editing the clone's numbering leaves the template's map
            // unchanged.
            newMap.putAll(template.questionNumMap)
            newBean.questionNumMap = newMap
        }
        return newQuestionBean
    }

    /**
     * 添加新的填空题填空
     */
    private fun addNewCompletion(
        sourceList: MutableList<SheetQuestionBean>,
        template: SheetQuestionBean,
        index: Int
    ) {
        val questionBean = cloneNewCompletionQuestion(template) ?: return
        val level = SheetTopicLevelEnum.valuesOf(questionBean.level)
        // 四级题目不添加新的填空
        if (level == SheetTopicLevelEnum.LEVEL_BLANK_FOUR) return
        when (level) {
            SheetTopicLevelEnum.LEVEL_BLANK_SON -> questionBean.sonIndex = index
            SheetTopicLevelEnum.LEVEL_BLANK_THREE -> questionBean.threeIndex = index
            SheetTopicLevelEnum.LEVEL_BLANK_FOUR -> questionBean.fourIndex = index
            else -> {

            }
        }


        // 赋值答案
        val key = getCacheKeyByQuestionAnswer(
            template.questionIndex,
            questionBean.sonIndex,
            questionBean.threeIndex,
            questionBean.fourIndex,
            questionBean.type
        )
        // Null when no blank at this position was removed before.
        questionBean.answer = tempRemoveQuestionAnswerMap[key]

        sourceList.add(questionBean)
    }

    /**
     * 删除填空题填空
     */
    private fun removeCompletion(
        sourceList: MutableList<SheetQuestionBean>,
        remove: SheetQuestionBean
    ) {
        //缓存填空题答案，便于数据还原
        val key = getCacheKeyByQuestionAnswer(
            remove.questionIndex,
            remove.sonIndex,
            remove.threeIndex,
            remove.fourIndex,
            remove.type
        )
        // The answer is cached before removal so that shrinking and then growing the blank count
        // restores it.
        tempRemoveQuestionAnswerMap[key] = remove.answer

        sourceList.remove(remove)
    }
}
