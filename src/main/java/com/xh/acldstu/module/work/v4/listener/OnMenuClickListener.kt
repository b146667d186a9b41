package com.xh.acldstu.module.work.v4.listener

import android.view.View

/**
 * allIds may be null; what topicId holds depends on the source: QT, HW or system question.
 */
interface OnMenuClickListener {
    /**
     *
     * @param view View
     * @param topicId String          (rootId:大题、子节点、材料题材料的topicId  QT--> parentTopicId  ; HW --->修复之前的topicId;系统题目--->q.topicId)
     * @param allIds MutableList<String>?  (系统题目--->checkData.questionId;QT-->子节点的questionId的List)
     * @param isShowAnswer Boolean
     * @param hasAnser Boolean
     */
    fun onMenuClick(view: View, topicId: String, allIds: MutableList<String>?, isShowAnswer: Boolean, hasAnser: Boolean)
}
