/*
 * For questions of layout type 2, builds for each student work a mapping from the question's
 * answer index to that student's own data index. getAnswerIndexMap collects each answer's
 * orgQuestionId. The private overload keeps the answers whose id is in the student's topic set and
 * renumbers them from 0. The public overload applies this to each student, and getStuDataIndexMap
 * then looks up one blank index for every student. A null inner map means indices pass through
 * unchanged.
 */
package com.pribelio.widget.question.utils

import com.pribelio.component.base.utils.LogUtils
import com.pribelio.widget.question.api.IQuestionInfo

object StuDataUtils {
    private val tag = StuDataUtils::class.java.simpleName

    private fun getAnswerIndexMap(info: IQuestionInfo): Map<Int, String>? {
        // Only layout type 2 produces a map, and every other layout yields null.
        if (info.stem.questionLayoutType != 2) return null
        val answers = info.answers
        if (answers.isEmpty()) return null
        val stemId = info.stem.questionId
        val map = mutableMapOf<Int, String>()
        // Answers with a blank orgQuestionId, or one equal to the stem's own id, are skipped, so
        // the keys can be sparse and the map can be empty.
        answers.forEachIndexed { index, answer ->
            if (!answer.orgQuestionId.isNullOrBlank() && stemId != answer.orgQuestionId) map[index] = answer.orgQuestionId!!
        }
        return map
    }

    /**
     * Map<index, questionId.orgQuestionId>
     * Map<index, index>
     */
    private fun getStuNeedQuestionIndexMap(
        answerIndexMap: Map<Int, String>?,
        topicIds: Set<String>?
    ): Map<Int, Int>? {
        if (answerIndexMap == null || answerIndexMap.isEmpty() || topicIds == null || topicIds.isEmpty()) return null
        val result = answerIndexMap.filter { topicIds.contains(it.value) }.keys.toMutableList()
        val maxIndex = answerIndexMap.size - 1
        // When no topic matches, positions 0 through answerIndexMap.size - 1 are used instead.
        if (result.isEmpty() && maxIndex > -1) result.addAll(0..maxIndex)
        result.sort()
        // Example: {1:"a", 3:"b", 4:"c"} with topics {"a","c"} keeps keys [1,4], giving {1:0,
        // 4:1}, which maps each answer index to the student's own index.
        return mutableMapOf<Int, Int>().also { map -> result.forEachIndexed { index, position -> map[position] = index } }
    }

    /**
     * Map<stuWorkId, Map<index, index>>
     */
    fun getStuNeedQuestionIndexMap(info: IQuestionInfo?, stuWorkIdMap: Map<String, Set<String>?>?): Map<String, Map<Int, Int>?>? {
        if (info == null) return null
        if (stuWorkIdMap.isNullOrEmpty()) return null
        val questionId = info.stem.questionId
        val sourceId = info.sourceId
        // Remembers whether the first student's topic set was null, and is used only to log when
        // later students differ.
        var isNull: Boolean? = null
        val answerIndexMap = this.getAnswerIndexMap(info)
        val result = mutableMapOf<String, Map<Int, Int>?>()
        stuWorkIdMap.forEach {
            val stuWorkId = it.key
            val topicIds = it.value
            val needsNull = topicIds == null
            if (isNull == null) {
                isNull = needsNull
            } else if (isNull != needsNull) {
                LogUtils.e(tag, "正常情况下，同一份作业每个学生需要做的题目ID集合 __ topicIds __ 要么都为NULL，要么都不为NULL，然而此处出现了不一致的情况")
            }
            // A student with a null topic set is always included. Any other student is included
            // only if the set holds the stem questionId or sourceId, so students without this
            // question are absent from the result.
            if (needsNull || topicIds?.contains(questionId) == true || topicIds?.contains(sourceId) == true) {
                // For a null topicIds the private overload returns null, which marks an identity
                // mapping.
                result[stuWorkId] = getStuNeedQuestionIndexMap(answerIndexMap, topicIds)
            }
        }
        return result
    }

    /**
     * 获取当前要批改的小题 是每个学生的第几下标
     */
    fun getStuDataIndexMap(
        stuDataIndexMap: Map<String, Map<Int, Int>?>?,
        emptyIndex: Int
    ): Map<String, Int>? {
        if (stuDataIndexMap.isNullOrEmpty()) return null
        val map = mutableMapOf<String, Int>()
        var isNull: Boolean? = null
        stuDataIndexMap.forEach {
            val stuWorkId = it.key
            val dataMap = it.value
            val needsNull = dataMap == null
            if (isNull == null) {
                isNull = needsNull
            } else if (isNull != needsNull) {
                LogUtils.e(tag, "正常情况下，同一份作业每个学生需要做的题目ID集合 __ topicIds __ 要么都为NULL，要么都不为NULL，然而此处出现了不一致的情况")
            }
            // A null inner map passes emptyIndex through unchanged. Otherwise a student whose map
            // lacks emptyIndex is left out of the result.
            if (needsNull) {
                map[stuWorkId] = emptyIndex
            } else {
                dataMap?.get(emptyIndex)?.let { index ->
                    map[stuWorkId] = index
                }
            }
        }
        return map
    }

}
