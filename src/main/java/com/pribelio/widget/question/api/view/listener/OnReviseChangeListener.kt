package com.pribelio.widget.question.api.view.listener

import com.xh.questiontype.bean.QTResultEntity

/**
 * Told when the student's revise of a blank changes: whether a revise now exists, and the
 * blank's entity (null when the revise was cleared).
 */
interface OnReviseChangeListener {
    fun onReviseChange(
        studentWorkId: String,
        questionId: String,
        emptyIndex: Int,
        area: Int,
        isExistRevise: Boolean,
        entity: QTResultEntity?
    )
}
