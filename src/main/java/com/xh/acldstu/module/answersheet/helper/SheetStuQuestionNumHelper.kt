/*
 * Fills in missing question-number maps on an answer-sheet request. When the first topic title has
 * no map, the request is converted to a sheet bean. Each topic title and each scan topic then
 * copies the map of the sheet entry that has the same key. The return value tells callers whether
 * this fill was attempted.
 */
package com.xh.acldstu.module.answersheet.helper

import com.xh.acldlib.sheet.bean.SheetBean
import com.xh.acldstu.module.answersheet.bean.ScanTopicsRequestBean
import com.xh.acldstu.module.answersheet.bean.SheetRequestBean
import com.xh.acldstu.module.answersheet.bean.TopicTitleRequestBean
import com.xh.acldstu.module.answersheet.common.SheetDataHelper
import kotlin.jvm.JvmStatic

object SheetStuQuestionNumHelper {

    @JvmStatic
    fun checkWithInitQuestionNumber(sheetRequestBean: SheetRequestBean): Boolean {
        // Only the first topic title is checked. A request with no titles, or whose first title
        // already has a map, is left unchanged and yields false.
        if (!needInitQuestionNumber(sheetRequestBean)) return false
        val sheetBean = SheetDataHelper.performToSheetBean(
            sheetRequestBean
        )
        sheetRequestBean.topicTitles?.let { it ->
            it.forEach { topicTitleRequestBean ->
                initQuestionNumMap(topicTitleRequestBean, sheetBean)
            }
        }
        sheetRequestBean.scanTopics?.let {
            it.forEach { scanTopicRequestBean ->
                initQuestionNumMap(scanTopicRequestBean, sheetBean)
            }
        }
        return true
    }

    /**
     * Looks up the title beans by key. With no match, the request's map stays as it was.
     */
    private fun initQuestionNumMap(topicTitleRequestBean: TopicTitleRequestBean, sheetBean: SheetBean) {
        var sheetTitleBean = sheetBean.titleBeen?.firstOrNull {
            it.key == topicTitleRequestBean.getKey()
        }
        sheetTitleBean?.let {
            topicTitleRequestBean.questionNumMap = it.questionNumMap
        }
    }

    /**
     * Same lookup, but scan topics match the sheet's question beans rather than its title beans.
     */
    private fun initQuestionNumMap(scanTopicsRequestBean: ScanTopicsRequestBean, sheetBean: SheetBean) {
        var questionBean = sheetBean.questionBeen?.firstOrNull {
            it.key == scanTopicsRequestBean.getKey()
        }
        questionBean?.let {
            scanTopicsRequestBean.questionNumMap = it.questionNumMap
        }
    }

    private fun needInitQuestionNumber(sheetRequestBean: SheetRequestBean): Boolean {
        var topicTitleRequestBean = sheetRequestBean.topicTitles?.firstOrNull() ?: return false
        return topicTitleRequestBean.questionNumMap.isNullOrEmpty()
    }
}
