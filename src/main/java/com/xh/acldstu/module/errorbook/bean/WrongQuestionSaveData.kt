/*
 * Only subjectChangeLabel counts in equals; list and subjectId start null.
 */
package com.xh.acldstu.module.errorbook.bean

data class WrongQuestionSaveData(
    var subjectChangeLabel: ChangeLabels?
) {
    var list: List<WrongSaveData>? = null

    var subjectId: Int? = null
}
