package com.xh.acldstu.module.work.v4.listener

import com.xh.questiontype.bean.QTQuestion
import com.pribelio.widget.question.api.view.ILabel

import java.util.LinkedHashMap

/**
 * 加入错题列表监听
 * @param posMap:index => topicId (用户选择的所有试题index和Id)
 * @param topicIds:topicId => questionId (用户选择的所有试题的题目id和Id)
 * @param questionMap:questionId => QTQuestion (题目id映射对象)
 * @param questionUserMap:questionId => userAnswer (题目id映射用户答案)
 * @param labelMap: (key,索引) :topicId => 题目包含的知识点列表(该题目下的所有知识点)
 */
interface OnAddToErrorBookClickListener {
    /**
     * The maps chain together: index → topicId → questionId → question or user answer. The
     * LinkedHashMap keeps the labels in insertion order.
     */
    fun onAddToErrorBook(
        posMap: MutableMap<Int, String>,
        topicIds: MutableMap<String, String>,
        questionMap: MutableMap<String, QTQuestion>,
        questionUserMap: MutableMap<String, Int>,
        labelMap: LinkedHashMap<String, MutableList<ILabel>>
    )
}
