/*
 * Orders answer-sheet questions by questionIndex in ascending order, giving 1, -1 or 0 from a
 * direct comparison.
 */
package com.xh.acldlib.sheet.comparator

import com.xh.acldlib.sheet.bean.SheetQuestionBean

class SheetQuestionComparator : Comparator<SheetQuestionBean> {

    override fun compare(o1: SheetQuestionBean?, o2: SheetQuestionBean?): Int {
        if (o1 == null || o2 == null) {
            return -1
        }
        // For example, indexes 4 and 2 return 1, so the question with index 2 sorts first.
        return if (o1.questionIndex > o2.questionIndex) {
            1
        } else if (o1.questionIndex < o2.questionIndex) {
            -1
        } else {
            0
        }
    }

    fun getSortValue(t: SheetQuestionBean): Int{
        return -1
    }
}
