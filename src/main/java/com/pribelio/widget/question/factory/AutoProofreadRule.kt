/*
 * Auto-grades a multiple-choice reply by counting the student's letters that match the options'
 * standard answers. The errorRules value decides whether a wrong pick zeroes the result or is
 * skipped.
 */
package com.pribelio.widget.question.factory

import com.pribelio.widget.question.api.IQuestionAnswer

object AutoProofreadRule {

    /**
     * 自动校对选择题正确答案个数
     * @param answerFileList 选项列表
     * @param stuReply 学生最后答案
     * @param errorRules 错选规则
     * @return 正确个数
     */
    @JvmStatic
    fun autoProofreadMultiChoiceRightAnswerCount(
        answerFileList: List<IQuestionAnswer>?,
        stuReply: String?,
        errorRules: Int?,
    ): Int? {
        if (answerFileList.isNullOrEmpty() || stuReply.isNullOrBlank()) return null

        val standardAnswers = mutableListOf<String>()
        answerFileList.forEach {
            val answer = it.answerContent
            if (answer.isNotBlank()) {
                standardAnswers.add(answer.uppercase())
            }
        }

        // 学生答案
        val studentAnswers = stuReply.toCharArray()
        // Picking more letters than there are options scores 0, for example reply "ABCDE" against
        // four options.
        if (studentAnswers.size > answerFileList.size) return 0
        studentAnswers.sort()
        var rightCount = 0
        studentAnswers.forEach {
            val studentAnswer = it.toString().uppercase()
            // The match ignores case, and a repeated letter counts each time, so reply "aa"
            // against standard A gives 2.
            if (standardAnswers.contains(studentAnswer)) {
                // 答案正确
                // 计数加 1
                rightCount++
            } else {
                // With errorRules 1, wrong picks are skipped, so standard A,C with reply "ABC"
                // gives 2. Any other value returns 0 at the first wrong pick.
                if (errorRules != null && errorRules == 1) {
                    // 回答错误
                    // 继续遍历看下时候有更多正确答案
                } else {
                    return 0
                }
            }
        }
        return rightCount
    }


}
