/*
 * Pairs per-question correctness data with a list of question update counts.
 */
package com.xh.acldstu.module.homework.bean

import com.xh.acldlib.bean.UpdatedQuestionBean

data class WrongErrorRateBean(
    val topicCorrectDTOList: MutableList<UpdatedQuestionBean>,
    /**题目数据更新*/
    val questionUpdateNumberResponseList: List<LeftQuestionIdsBean>
)
