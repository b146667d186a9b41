/*
 * Grades a student's reply to an objective answer-sheet question by writing a JudgeResult directly
 * onto the SheetQuestionBean it is given, and for choice questions also a choiceRightCount.
 * autoProofObjectiveQuestion is the entry point. It skips the singleFullRoll scene and settles
 * empty replies from emptyStuReplyProof. It then dispatches by type to the keyboard-completion,
 * choice, judge or dictation checkers. Text replies are matched through
 * QTDoingFactor.autoProofreadResult, with the negation of ignoreCase as its flag.
 * getChoiceMultiHalfScore stands apart: it turns a half result into a score that is capped at the
 * total.
 */
package com.xh.acldlib.sheet.helper

import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.widget.ScoreRuleType
import com.xh.questiontype.factor.QTDoingFactor
import com.pribelio.widget.question.utils.InputLatexHelper
import kotlin.jvm.JvmStatic

object SheetQuestionProofHelper {

    /**
     * 自动检查客观题
     * @param sheetScene 场景 单答题卡阅卷时跳出
     * @param ignoreCase 是否忽略学生大小定义
     */
    @JvmStatic
    fun autoProofObjectiveQuestion(
        sheetQuestionBean: SheetQuestionBean,
        sheetScene: SheetScene,
        ignoreCase: Boolean,
        listenWrite: Boolean
    ) {
        // 单答题卡模式不参与自动检查
        if (sheetScene == SheetScene.singleFullRoll) return
        val type = sheetQuestionBean.type
        // A blank reply only counts as empty when photoInfo is also null or empty, so a reply that
        // has only photos falls through to the per-type checks below.
        val stuReply = sheetQuestionBean.stuReply
        // 学生作答为空, 自动标记为空作答的判定结果
        if (stuReply.isNullOrBlank() && sheetQuestionBean.photoInfo.isNullOrEmpty()) {
            val emptyStuReplyProof = sheetQuestionBean.emptyStuReplyProof
            // A value equal to NONE's value means no outcome is preset for empty replies, so the
            // default error rule applies; any other value is mapped back with JudgeResult.getType.
            if (emptyStuReplyProof == JudgeResult.NONE.value) {
                // 听写题仅在全部为空时判错
                if (type == SheetQuestionType.ARTS) {
                    // For ARTS, when isAllEmpty is false, judgeResult is left as it was rather
                    // than set.
                    if (sheetQuestionBean.isAllEmpty) {
                        sheetQuestionBean.judgeResult = JudgeResult.ERROR
                    }
                } else {
                    sheetQuestionBean.judgeResult = JudgeResult.ERROR
                }
            } else {
                sheetQuestionBean.judgeResult = JudgeResult.getType(emptyStuReplyProof)
            }
            // Returning here means empty replies never reach the type-specific checkers.
            return
        }
        // Types not listed here, and ARTS when listenWrite is false, keep whatever judgeResult
        // they already had.
        when (type) {
            SheetQuestionType.COMPLETION_KEYBOARD -> proofCompletionKeyboard(
                sheetQuestionBean,
                ignoreCase
            )
            SheetQuestionType.CHOICE_SINGLE, SheetQuestionType.CHOICE_MULTI -> proofChoice(
                sheetQuestionBean
            )
            SheetQuestionType.JUDGE_RESULT -> proofJudge(
                sheetQuestionBean
            )
            SheetQuestionType.ARTS -> {
                // 听写题键盘作答时才自动批改
                if (listenWrite) {
                    proofArtsKeyboard(sheetQuestionBean, ignoreCase)
                }
            }
            else -> {
            }
        }
    }

    /**
     * 完形填空 键盘作答
     * @param ignoreCase 是否忽略大小写
     */
    private fun proofCompletionKeyboard(
        sheetQuestionBean: SheetQuestionBean,
        ignoreCase: Boolean
    ) {
        val stuReply = sheetQuestionBean.stuReply
        // The reply and every answer pass through getComPareText, so both sides are compared in
        // the same form.
        val trimStuReply = InputLatexHelper.getComPareText(stuReply)
        // A reply that only becomes blank after this conversion is treated as empty here, even
        // though the entry point saw non-blank text.
        if (trimStuReply.isNullOrBlank()) {
            val emptyStuReplyProof = sheetQuestionBean.emptyStuReplyProof
            if (emptyStuReplyProof == JudgeResult.NONE.value) {
                sheetQuestionBean.judgeResult = JudgeResult.ERROR
            } else {
                sheetQuestionBean.judgeResult = JudgeResult.getType(emptyStuReplyProof)
            }
            return
        }
        val answers = sheetQuestionBean.answerList
        // With no reference answers the question is marked NONE, not judged, rather than wrong.
        if (answers.isNullOrEmpty()) {
            // 无答案批改
            sheetQuestionBean.judgeResult = JudgeResult.NONE
            return
        }
        // Any one matching answer is enough: the first match sets RIGHT and returns, so answers
        // ["colour", "color"] accept either spelling.
        for (answer in answers) {
            val trimAnswer = InputLatexHelper.getComPareText(answer)
            if (QTDoingFactor.autoProofreadResult(
                    trimAnswer,
                    trimStuReply,
                    !ignoreCase
                )
            ) {
                sheetQuestionBean.judgeResult = JudgeResult.RIGHT
                return
            }
        }
        sheetQuestionBean.judgeResult = JudgeResult.ERROR
    }

    /**
     * 听写题 键盘作答
     * @param ignoreCase 是否忽略大小写
     */
    private fun proofArtsKeyboard(
        sheetQuestionBean: SheetQuestionBean,
        ignoreCase: Boolean
    ) {
        val stuReply = sheetQuestionBean.stuReply
        // Unlike the completion check, the raw reply is tested and compared here without
        // getComPareText.
        if (stuReply.isNullOrBlank()) {
            val emptyStuReplyProof = sheetQuestionBean.emptyStuReplyProof
            if (emptyStuReplyProof == JudgeResult.NONE.value) {
                sheetQuestionBean.judgeResult = JudgeResult.ERROR
            } else {
                sheetQuestionBean.judgeResult = JudgeResult.getType(emptyStuReplyProof)
            }
            return
        }
        // Uses the single answer field, not answerList.
        val answer = sheetQuestionBean.answer
        if (answer.isNullOrEmpty()) {
            // 无答案批改
            sheetQuestionBean.judgeResult = JudgeResult.NONE
            return
        }
        if (QTDoingFactor.autoProofreadResult(
                answer,
                stuReply,
                !ignoreCase
            )
        ) {
            sheetQuestionBean.judgeResult = JudgeResult.RIGHT
            return
        }
        sheetQuestionBean.judgeResult = JudgeResult.ERROR
    }

    /**
     * 批改选择题
     */
    private fun proofChoice(sheetQuestionBean: SheetQuestionBean) {
        // Each character of the reply is taken as one option, as the loop below shows.
        val trimStuReply = sheetQuestionBean.stuReply
        val answer = sheetQuestionBean.answer ?: ""
        // 这里判断option值, 普通型-全对得分为判对 更多规则为判半
        if (trimStuReply == answer) {
            //全对
            sheetQuestionBean.choiceRightCount = answer.length
            // An exact string match counts every answer character as right, so answer "ABD" gives
            // choiceRightCount 3; order matters, so the reply "BAD" does not take this branch.
            sheetQuestionBean.judgeResult = JudgeResult.RIGHT
        } else {
            // 学生作答为空, 直接判错
            if (trimStuReply.isNullOrBlank()) {
                sheetQuestionBean.choiceRightCount = 0
                sheetQuestionBean.judgeResult = JudgeResult.ERROR
                return
            }
            // 单选直接判错
            if (sheetQuestionBean.questionType == SheetQuestionType.CHOICE_SINGLE) {
                sheetQuestionBean.choiceRightCount = 0
                sheetQuestionBean.judgeResult = JudgeResult.ERROR
                return
            }
            // 选多题, 作答超过标答, 直接判错
            if (trimStuReply.length > answer.length) {
                // Example: answer "AB" and reply "ABC" give length 3 > 2, so the reply is wrong
                // before any option is checked.
                sheetQuestionBean.choiceRightCount = 0
                sheetQuestionBean.judgeResult = JudgeResult.ERROR
                return
            }
            //判错等于判半
            val halfRule = sheetQuestionBean.halfRules == 1
                    && sheetQuestionBean.errorRules == 1
            // halfRule holds only when halfRules and errorRules both equal 1; then wrong options
            // are not counted, so they cannot force ERROR.
            var errorCount = 0
            var rightCount = 0
            // With answer "ABD", the reply "AC" gives rightCount 1 and errorCount 1. That is
            // ERROR, unless halfRule holds, which gives HALF with count 1. The reply "AB" gives
            // HALF with count 2. A repeated letter counts each time, so "AA" gives rightCount 2.
            for (ch in trimStuReply.indices) {
                val option = trimStuReply[ch]
                if (answer.indexOf(option) != -1) {
                    rightCount++
                } else if (!halfRule) {
                    errorCount++
                }
            }
            if (errorCount > 0) {
                //判错
                sheetQuestionBean.choiceRightCount = 0
                sheetQuestionBean.judgeResult = JudgeResult.ERROR
                return
            }
            //判半
            sheetQuestionBean.judgeResult = JudgeResult.HALF
            sheetQuestionBean.choiceRightCount = rightCount
        }
    }

    /**
     * 批改判断题
     */
    @JvmStatic
    fun proofJudge(
        sheetQuestionBean: SheetQuestionBean
    ) {
        // Plain equality of reply and answer. Because this is public and static, callers can reach
        // it directly without the empty-reply handling of autoProofObjectiveQuestion.
        if (sheetQuestionBean.stuReply == sheetQuestionBean.answer) {
            sheetQuestionBean.judgeResult = JudgeResult.RIGHT
        } else {
            sheetQuestionBean.judgeResult = JudgeResult.ERROR
        }
    }

    /**
     * 获取选多题的半对得分
     */
    @JvmStatic
    fun getChoiceMultiHalfScore(
        totalScore: Long, checkScore: Long,
        halfRules: Int?, errorRules: Int?, choiceRightCount: Int
    ): Long {
        // checkScore 小于 0 时取总分的一半
        var into = checkScore
        // A negative checkScore falls back to half the total via a right shift, which rounds down:
        // totalScore 5 gives 2.
        if (into < 0) {
            into = totalScore shr 1
        }
        // 开启选对一项得分, 计算得分 => checkScore * choiceRightCount
        into = if (halfRules != null && halfRules == ScoreRuleType.OptionScoreAndOneOptionGets.value) {
            // Per-option rule: checkScore 2 with choiceRightCount 3 gives 6.
            into * choiceRightCount
        } else {
            into
        }
        // The result never exceeds totalScore; with total 5, the 6 above is cut to 5.
        return into.coerceAtMost(totalScore)
    }
}
