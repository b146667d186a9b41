package com.xh.acldlib.sheet

import androidx.recyclerview.widget.RecyclerView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.score.Convert
import com.xh.acldlib.sheet.bean.SheetCombinationBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.bean.SheetTitleBean

class SheetAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>, IInternalCallback {
    private val mSheetScene: SheetScene
    private val mArtsQuestionMap: Map<Int, SheetCombinationBean>
    private val mRecordingQuestionMap: Map<Int, SheetCombinationBean>
    /**
     * Answers are keyed by question indexes plus type, so they survive type switches and split
     * removals within this adapter's life.
     */
    private val tempRemoveQuestionAnswerMap = mutableMapOf<String, String>() // 缓存key -> 答案
    private var mSourceTitleList: List<SheetTitleBean>? = null // 大题数据源
    /**
     * 更新填空题选项
     *
     * @return 是否更新有变更
     */
    private fun updateCompletion(bean: SheetQuestionBean, score: Long, isWrite: Boolean, column: Int): Boolean {
        val originType = bean.type
        var newType: SheetQuestionType
        if (isWrite) {
            newType = SheetQuestionType.COMPLETION_WRITE
        } else {
            newType = SheetQuestionType.COMPLETION_KEYBOARD
        }
        var hasUpdate = false
        // The old answer is stored under the old type's key before switching, so switching back
        // restores it. Switching to a type with no stored answer leaves the answer null.
        if (newType != originType) {
            hasUpdate = true
            // 先保存好现在的答案
            val originKey = getCacheKeyByQuestionAnswer(bean.questionIndex, bean.sonIndex, bean.threeIndex, bean.fourIndex, bean.type)
            tempRemoveQuestionAnswerMap.put(originKey, bean.answer)
            // 再找一次新的答案
            val cacheKey = getCacheKeyByQuestionAnswer(bean.questionIndex, bean.sonIndex, bean.threeIndex, bean.fourIndex, newType)
            bean.answer = tempRemoveQuestionAnswerMap[cacheKey]
            bean.systemType = newType.value
        }
        // A column of zero or less leaves the span unchanged.
        if (column > 0) {
            hasUpdate = true
            bean.span = SheetTools.getSpanByColumn(column)
        }

        if (bean.score != score) {
            hasUpdate = true
            bean.score = score
        }
        // True when type, span or score changed.
        return hasUpdate
    }

    /**
     * 拆分主观题
     *
     * @param titleIndexSet  大题索引
     * @param questionIdSet  小题ID
     */
    fun splitArts(titleIndexSet: Set<Int>, questionIdSet: Set<String>, spaceCount: Int) {
        // Splitting is only allowed in edit mode; other scenes throw.
        if (mSheetScene != SheetScene.edit) {
            throw SecurityException("此方法只适用于答题卡编辑模式")
        }
        // A count of zero or less does nothing, so a split can never remove every question of a
        // group.
        if (spaceCount <= 0) {
            return
        }

        // 实现拆分功能：
        // 根据输入的小题列表，增补新的小题直到小题个数等于输入的 空格数

        // 特殊情况：
        // 如果输入的 空格数 小于 小题个数，则直接移除多的小题

        // 处理的业务类型：主观题ARTS
        val questionIndexes = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (questionIndexes.isNullOrEmpty()) {
            return
        }
        var needRefresh = false
        if (mSourceTitleList != null) {
            for (titleBean in mSourceTitleList!!) {
                // 当前大题的数据源
                val questionList = titleBean.questionBeen ?: continue
                // 待处理的主观题数据（同一个大题下同一个小题的主观题组合）
                val artsQuestionMap: MutableMap<Int, MutableList<SheetQuestionBean>> = mutableMapOf()
                // 组装待处理的数据（同一个大题下同一个小题的主观题组合）
                for (bean1 in questionList) {
                    // Grouping is per title, so equal question indexes under different titles are
                    // handled separately.
                    if (questionIndexes.contains(bean1.questionIndex) && bean1.type == SheetQuestionType.ARTS) {
                        val targetList = artsQuestionMap[bean1.questionIndex]
                        if (targetList == null) {
                            artsQuestionMap.put(bean1.questionIndex, mutableListOf(bean1))
                        } else {
                            targetList.add(bean1)
                        }
                    }
                }
                // 处理当前大题下的处理数据
                for ((_, value) in artsQuestionMap) {
                    // Sorting by the bean's own ordering decides which entries are kept when
                    // shrinking and which one becomes the template when growing.
                    value.sort()
                    val originSize = value.size
                    if (originSize <= 0) {
                        continue
                    }
                    if (spaceCount > originSize) {
                        // 新增
                        // 以第一个为模板去拷贝
                        val templetBean = value[0]
                        // New sonIndex values continue from the current count. For example, with 2
                        // entries and spaceCount 4, copies get sonIndex 2 and 3.
                        for (i in originSize..<spaceCount) {
                            addNewQuestion(questionList, templetBean, i)
                        }
                    } else if (spaceCount < originSize) {
                        // 移除
                        for (i in spaceCount..<originSize) {
                            // Entries from index spaceCount on are dropped. For example, with 5
                            // entries and spaceCount 3, value[3] and value[4] go.
                            removeQuestion(questionList, value[i])
                        }
                    } else {
                        continue
                    }
                    // Only groups whose size changed request a refresh, and the refresh runs once
                    // after all titles.
                    needRefresh = true
                }
            }
        }
        if (needRefresh) {
            refreshWithChanged()
        }
    }

    /**
     * 拆分录音题
     *
     * @param titleIndexSet  大题索引
     * @param questionIdSet  小题ID
     */
    fun splitRecording(titleIndexSet: Set<Int>, questionIdSet: Set<String>, spaceCount: Int) {
        if (mSheetScene != SheetScene.edit) {
            throw SecurityException("此方法只适用于答题卡编辑模式")
        }
        if (spaceCount <= 0) {
            return
        }

        // 实现拆分功能：
        // 根据输入的小题列表，增补新的小题直到小题个数等于输入的 空格数

        // 特殊情况：
        // 如果输入的 空格数 小于 小题个数，则直接移除多的小题

        // 处理的业务类型：录音题RECORDING
        val questionIndexes = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (questionIndexes.isNullOrEmpty()) {
            return
        }
        var needRefresh = false
        if (mSourceTitleList != null) {
            for (titleBean in mSourceTitleList!!) {
                // 当前大题的数据源
                val questionList = titleBean.questionBeen ?: continue
                // 待处理的录音题数据（同一个大题下同一个小题的录音题组合）
                val artsQuestionMap: MutableMap<Int, MutableList<SheetQuestionBean>> = mutableMapOf()
                // 组装待处理的数据（同一个大题下同一个小题的录音题组合）
                for (bean1 in questionList) {
                    // The same procedure as splitArts, limited to recording questions.
                    if (questionIndexes.contains(bean1.questionIndex) && bean1.type == SheetQuestionType.RECORDING) {
                        val targetList = artsQuestionMap[bean1.questionIndex]
                        if (targetList == null) {
                            artsQuestionMap.put(bean1.questionIndex, mutableListOf(bean1))
                        } else {
                            targetList.add(bean1)
                        }
                    }
                }
                // 处理当前大题下的处理数据
                for ((_, value) in artsQuestionMap) {
                    value.sort()
                    val originSize = value.size
                    if (originSize <= 0) {
                        continue
                    }
                    if (spaceCount > originSize) {
                        // 新增
                        // 以第一个为模板去拷贝
                        val templetBean = value[0]
                        for (i in originSize..<spaceCount) {
                            addNewQuestion(questionList, templetBean, i)
                        }
                    } else if (spaceCount < originSize) {
                        // 移除
                        for (i in spaceCount..<originSize) {
                            removeQuestion(questionList, value[i])
                        }
                    } else {
                        continue
                    }
                    needRefresh = true
                }
            }
        }
        if (needRefresh) {
            refreshWithChanged()
        }
    }

    /**
     * 根据模板新增一个小题
     *
     * @param sourceList       大题的小题集合
     * @param templateBean 拷贝的模板
     * @param sonIndex    更改序列号
     */
    private fun addNewQuestion(sourceList: MutableList<SheetQuestionBean>, templateBean: SheetQuestionBean, sonIndex: Int) {
        // If cloning yields null, nothing is added for this position.
        val bean = cloneNewCompletionQuestion(templateBean) ?: return
        bean.sonIndex = sonIndex
        // 返回得到当前数据的缓存key
        val originKey = getCacheKeyByQuestionAnswer(templateBean.questionIndex, sonIndex, templateBean.threeIndex, templateBean.fourIndex, bean.type)
        bean.answer = tempRemoveQuestionAnswerMap[originKey]
        // New questions are appended at the end of the title's list, not placed beside their
        // siblings.
        sourceList.add(bean)
    }

    /**
     * 移除多余小题
     *
     * @param sourceList 大题的小题集合
     * @param removeBean 移除的
     */
    private fun removeQuestion(sourceList: MutableList<SheetQuestionBean>, removeBean: SheetQuestionBean) {
        // 删除前的最后一次记录
        val originKey = getCacheKeyByQuestionAnswer(removeBean.questionIndex, removeBean.sonIndex, removeBean.threeIndex, removeBean.fourIndex, removeBean.type)
        // The answer is cached before removal so a later split that re-adds this position can
        // restore it.
        tempRemoveQuestionAnswerMap.put(originKey, removeBean.answer)
        sourceList.remove(removeBean)
    }

    /**
     * 主观题的批量编辑
     *
     * @param titleIndexSet  指定的大题索引列表
     * @param questionIdSet  指定的小题ID列表
     * @param score          单道主观题的分数
     * @param isOptionScore ture:设置平均分； false:设置总得分；
     */
    fun editArts(titleIndexSet: Set<Int>, questionIdSet: Set<String>, score: Long, isOptionScore: Boolean) {
        // Multi-select fields are passed as null so they stay untouched.
        batchSetScore(titleIndexSet, questionIdSet, score, isOptionScore, null, null, null)
    }

    /**
     * 录音题的批量编辑
     *
     * @param titleIndexSet  指定的大题索引列表
     * @param questionIdSet  指定的小题ID列表
     * @param score          单道录音题的分数
     * @param isOptionScore ture:设置平均分； false:设置总得分；
     */
    fun editRecording(titleIndexSet: Set<Int>, questionIdSet: Set<String>, score: Long, isOptionScore: Boolean) {
        // Multi-select fields are passed as null so they stay untouched.
        batchSetScore(titleIndexSet, questionIdSet, score, isOptionScore, null, null, null)
    }

    /**
     * 勾选不计入总分的操作
     *
     * @param titleIndexSet 大题索引集合
     * @param questionIdSet 小题ID集合
     * @param doNot         是否勾选
     */
    fun edit(titleIndexSet: Set<Int>, questionIdSet: Set<String>, doNot: Boolean) {
        // Changing the "not counted in total" flag is only allowed in edit mode.
        if (mSheetScene != SheetScene.edit) {
            throw SecurityException("此方法只适用于答题卡编辑模式")
        }
        val questionIndexes = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (questionIndexes.isNullOrEmpty()) {
            return
        }
        // This maps a question index to the selected question IDs under it. A bean matches only if
        // its ID is listed there.
        val idsList = getQuestionIndexesKeys(titleIndexSet, questionIdSet)
        if (idsList.isNullOrEmpty()) {
            return
        }
        var needRefresh = false
        if (mSourceTitleList != null) {
            var hasChange = false
            for (titleBean in mSourceTitleList!!) {
                // 当前大题的数据源
                val questionList = titleBean.questionBeen
                if (questionList != null) {
                    for (bean in questionList) {
                        val questionIndex = bean.questionIndex
                        if (questionIndexes.contains(questionIndex)) {
                            val targetList = idsList[questionIndex]
                            val isHit = if (targetList == null) {
                                false
                            } else {
                                targetList.contains(bean.getId())
                            }
                            if (isHit) {
                                // 有变更才处理
                                if (doNot != bean.isDoNot) {
                                    bean.isDoNot = doNot
                                    needRefresh = true
                                    hasChange = true
                                }
                            }
                        }
                    }
                }
                if (hasChange) {
                    // 需要重新赋值
                    titleBean.questionBeen = titleBean.questionBeen
                    // 更新当前大题的全部数据
                    titleBean.handSheetTitleData()
                }
            }
        }
        if (needRefresh) {
            refreshWithChanged()
        }
    }

    /**
     * 批量设置分数
     *
     * @param titleIndexSet 大题索引集合
     * @param questionIdSet 小题ID集合
     * @param score         分数
     * @param isOptionScore 得分方式
     * @param checkScore    缺选得分
     * @param halfRules     半选条件
     * @param errorRules    错选条件
     */
    fun batchSetScore(
        titleIndexSet: Set<Int>,
        questionIdSet: Set<String>,
        score: Long,
        isOptionScore: Boolean,
        checkScore: Long?,
        halfRules: Int?,
        errorRules: Int?
    ) {
        // Scores may be changed in edit or modifyScore scenes; any other scene throws.
        if (mSheetScene != SheetScene.edit && mSheetScene != SheetScene.modifyScore) {
            throw SecurityException("此方法只适用于答题卡编辑模式")
        }
        val questionIndexes = getQuestionIndexes(titleIndexSet, questionIdSet)
        if (questionIndexes.isNullOrEmpty()) {
            return
        }
        val idsList = getQuestionIndexesKeys(titleIndexSet, questionIdSet)
        if (idsList.isNullOrEmpty()) {
            return
        }

        val scoreStr = Convert.format(score)
        var needRefresh = false
        if (mSourceTitleList != null) {
            for (titleBean in mSourceTitleList!!) {
                // 当前大题的数据源
                val questionList = titleBean.questionBeen ?: continue
                for (bean in questionList) {
                    val questionIndex = bean.questionIndex
                    if (questionIndexes.contains(questionIndex)) {
                        // A question index belonging to a subjective combination takes precedence
                        // over a recording combination. Either way the whole combination is
                        // scored, not individual beans.
                        var combinationBean = mArtsQuestionMap[questionIndex] // 有主观题数据
                        if (combinationBean == null) {
                            combinationBean = mRecordingQuestionMap[questionIndex] // 有录音题数据
                        }
                        if (combinationBean != null) {
                            // Once needRefresh is true, later setter results are ignored, so a
                            // later false cannot undo an earlier change.
                            if (needRefresh) {
                                // 多次处理主观题有变更的进这里
                                if (isOptionScore) {
                                    combinationBean.setAvgScore(scoreStr)
                                } else {
                                    combinationBean.setTotalScore(scoreStr)
                                }
                            } else {
                                // 首次处理的结果
                                needRefresh = if (isOptionScore) {
                                    combinationBean.setAvgScore(scoreStr)
                                } else {
                                    combinationBean.setTotalScore(scoreStr)
                                }
                            }
                            // Combination questions skip the per-bean score and the multi-select
                            // rules below.
                            continue
                        } else if (bean.type == SheetQuestionType.COMPLETION_KEYBOARD || bean.type == SheetQuestionType.COMPLETION_WRITE) {
                            // 有填空题数据
                            // 填空题是传小题ID（有可能多选）
                            val targetList = idsList[questionIndex]
                            val isHit = if (targetList == null) {
                                false
                            } else {
                                targetList.contains(bean.getId())
                            }
                            if (isHit) {
                                if (bean.score != scoreStr) {
                                    needRefresh = true
                                    bean.score = scoreStr
                                }
                            }
                            continue
                        } else if (bean.score != scoreStr) {
                            needRefresh = true
                            bean.score = scoreStr
                        }

                        // 缺选得分的批量设置
                        // 改变总分要控制缺选得分不能超过总分
                        if (bean.type == SheetQuestionType.CHOICE_MULTI && checkScore != null && bean.checkScore != checkScore) {
                            needRefresh = true
                            // The multi-select partial-credit score is capped at the new question
                            // score. For example, score 5 and checkScore 8 store 5.
                            bean.checkScore = checkScore.coerceAtMost(scoreStr)
                        }
                        // 半选条件
                        if (bean.type == SheetQuestionType.CHOICE_MULTI && halfRules != null && bean.getHalfRules() != halfRules) {
                            needRefresh = true
                            bean.setHalfRules(halfRules)
                        }
                        // 错选条件
                        if (bean.type == SheetQuestionType.CHOICE_MULTI && errorRules != null && bean.getErrorRules() != errorRules) {
                            needRefresh = true
                            bean.setErrorRules(errorRules)
                        }
                    }
                }
            }
        }
        if (needRefresh) {
            refreshWithChanged()
        }
    }

    private var correctArea: Int = 0
    fun setCorrectArea(correctArea: Int) {
        this.correctArea = correctArea
    }

    /**
     * 获取指定小题ID的小题数据
     *
     * @param questionId 小题ID
     */
    private fun getQuestionById(questionId: String): SheetQuestionBean? {
        // Returns the first match across all titles, or null when there is no data or no match.
        if (mSourceTitleList.isNullOrEmpty()) {
            return null
        }
        for (titleBean in mSourceTitleList!!) {
            // 当前大题的数据源
            val questionList = titleBean.questionBeen ?: continue
            for (bean in questionList) {
                if (bean.id == questionId) {
                    // 找到数据返回
                    return bean
                }
            }
        }
        return null
    }

    /**
     * 获取指定小题ID对应的所属大题和小题数据
     *
     * @param questionId 小题ID
     */
    private fun getQuestionAndTitleById(questionId: String): Pair<SheetTitleBean?, SheetQuestionBean?>? {
        // Null is returned rather than a pair of nulls when there is no data or no match.
        if (mSourceTitleList.isNullOrEmpty()) {
            return null
        }
        for (titleBean in mSourceTitleList!!) {
            // 当前大题的数据源
            val questionList = titleBean.questionBeen ?: continue
            for (bean in questionList) {
                if (bean.id == questionId) {
                    // 找到数据返回
                    return Pair<SheetTitleBean?, SheetQuestionBean?>(titleBean, bean)
                }
            }
        }
        return null
    }

}
