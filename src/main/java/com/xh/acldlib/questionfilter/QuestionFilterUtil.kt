/*
 * Decides whether a question passes the user's filter by question type and error-rate range, where
 * an empty selection set puts no limit on that criterion. isFilter checks both criteria in one
 * call, and inFilterQuestionType and inFilterErrorRateRange each check one. The type check first
 * widens the selection through addSubjectCompletion, and both error-rate checks defer to
 * ErrorRateRangeEnum.inErrorRateRange. Each traced method pairs AppMethodBeat.i with a matching
 * AppMethodBeat.o before every return, so tracing entries and exits stay balanced.
 */
package com.xh.acldlib.questionfilter

import com.tencent.matrix.trace.core.AppMethodBeat

object QuestionFilterUtil {
    /**
     * Uses checkedQuestionTypes as given, without the widening that inFilterQuestionType applies.
     * Example: with types {1} and some error rates selected, a question of type 2 fails the
     * contains check in both type branches, so the result is false whatever its error rate.
     */
    fun isFilter(questionUserType: Int, errorRate: Int, checkedQuestionTypes: Set<Int>, checkedErrorRates: Set<Int>): Boolean {
        AppMethodBeat.i(100373)
        val matchErrorRate = ErrorRateRangeEnum.inErrorRateRange(errorRate, checkedErrorRates)
        val questionTypeSize = checkedQuestionTypes.size
        val errorRateSize = checkedErrorRates.size
        if (questionTypeSize <= 0 && errorRateSize <= 0) {
            //题型和错误率范围都未选择
            AppMethodBeat.o(100373)
            return true
        } else if (questionTypeSize <= 0 && errorRateSize > 0 && matchErrorRate) {//只选择了指定错误率范围
            AppMethodBeat.o(100373)
            return true
        } else if (questionTypeSize > 0 && checkedQuestionTypes.contains(questionUserType) && errorRateSize <= 0) {
            //只选择了指定题型
            AppMethodBeat.o(100373)
            return true
        } else if (checkedQuestionTypes.contains(questionUserType) && matchErrorRate) {
            //指定了题型和错误率范围
            AppMethodBeat.o(100373)
            return true
        }
        AppMethodBeat.o(100373)
        return false
    }

    //是否在指定的题型中
    fun inFilterQuestionType(questionUserType: Int, checkedQuestionTypes: Set<Int>): Boolean {
        AppMethodBeat.i(100374)
        val checkedQuestionTypesT = addSubjectCompletion(checkedQuestionTypes) //处理填空题特殊情况，选择填空题(客)或者填空题(主)，则所有填空题都要过滤出来
        // The expanded copy leaves the caller's set untouched, and an empty selection falls
        // through to true, so choosing no type lets every type pass.
        if (checkedQuestionTypesT.isNotEmpty() && !checkedQuestionTypesT.contains(questionUserType)) {
            AppMethodBeat.o(100374)
            return false
        }
        AppMethodBeat.o(100374)
        return true
    }

    //是否在指定的错误率范围中
    fun inFilterErrorRateRange(errorRate: Int, checkedErrorRates: Set<Int>): Boolean {
        AppMethodBeat.i(100375)
        val matchErrorRate = ErrorRateRangeEnum.inErrorRateRange(errorRate, checkedErrorRates)
        if (checkedErrorRates.isNotEmpty() && !matchErrorRate) {
            AppMethodBeat.o(100375)
            return false
        }
        AppMethodBeat.o(100375)
        return true
    }

    //选择了填空题(客)或者填空题(主)，则所有填空题都要添加到集合中
    private fun addSubjectCompletion(checkedQuestionTypes: Set<Int>): Set<Int> {
        AppMethodBeat.i(100376)
        val result = mutableSetOf<Int>()
        result.addAll(checkedQuestionTypes)
        if (checkedQuestionTypes.contains(4) || checkedQuestionTypes.contains(3)) {
            result.add(4)//添加所有填空的题型
            result.add(3)
            result.add(301)
            result.add(406)
            result.add(302)
            result.add(407)
            result.add(401)
            result.add(402)
            result.add(403)
            result.add(404)
            result.add(405)
        }
        AppMethodBeat.o(100376)
        return result
    }

    //获取题型名字
    fun getFilterQuestionTypeText(questionType: Int): String {
        // Codes outside 1 to 10 give an empty string.
        return when (questionType) {
            1 -> "选择题"
            2 -> "判断题"
            3 -> "填空题(主)"
            4 -> "填空题(客)"
            5 -> "简答题"
            6 -> "解答题"
            7 -> "阅读题"
            8 -> "混合题"
            9 -> "听力题"
            10 -> "断句题"
            else -> ""
        }
    }
}
