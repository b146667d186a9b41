package com.xh.acldlib.sheet

import com.xh.acldlib.sheet.bean.SheetAnswerBean

/**
 *  baseMessage对比过后收集的信息
 */
interface IDiffAnswerCallback {
    /**
     * @param answerPath 答案请求路径
     * @param answerList 答案请求参数列表
     */
    fun callback(answerPath: String?, answerList: List<SheetAnswerBean>?)
}
