/*
 * Holds one scoring group of answer-sheet questions with a shared score, and derives the group's
 * multi-choice rules, question numbers, ids and display label from its question list. Multi-choice
 * rules are read from the first question, and only when every question in the group is a
 * multi-choice question.
 */
package com.xh.acldlib.sheet.bean

import com.xh.acldlib.utils.NumberUtil
import com.xh.questiontype.utils.QTStringUtils

data class SheetTitleNewScoreBean(
    val score: Long,//分值
    val questionList: List<SheetQuestionBean>,//选择题
){

    //题型为多选 返回点按得分分值
    fun getCheckScore():Long{
        // Returns -1 unless the group is multi-choice and has exactly one question.
        return if(haveMulti() && questionList.size == 1) questionList.first().checkScore else -1
    }

    fun getHalfRules(): Int?{
        return if(haveMulti()) questionList.firstOrNull()?.halfRules else null
    }

    fun getErrorRules(): Int?{
        return if(haveMulti()) questionList.firstOrNull()?.errorRules else null
    }

    /**
     * all on an empty list returns true, so an empty group counts as multi-choice.
     */
    fun haveMulti(): Boolean{
        return questionList.all {
            it.type == SheetQuestionType.CHOICE_MULTI
        }
    }

    fun getQuestionNums(): List<String> {
        return questionList.map { it.questionNum }
    }

    fun getQuestionIds(): List<String> {
        return questionList.map { it.id }
    }

    fun getMessage():String{
        val questionNums = getQuestionNums()
        if(questionNums.isEmpty()){
           return ""
        }
        val question  = questionNums.first()
        // The score is divided by 10000 before formatting, so a score of 25000 is passed on as
        // 2.5.
        val scoreString = QTStringUtils.formatToIntStr(NumberUtil.get1PointDouble(score * 1.0 / 10000))
        // For question numbers 3, 4 and 5, the label uses the first and last number as "3-5题"
        // followed by the formatted score and 分.
        return if(questionNums.size == 1) String.format("%s题%s分", question, scoreString) else String.format("%s-%s题%s分", question, questionNums.last(), scoreString)
    }
}
