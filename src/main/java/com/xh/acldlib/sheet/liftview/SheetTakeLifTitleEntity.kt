/*
 * Wraps one section bean as a header row of view type 1. It formats the lift bean's average rate
 * as a rounded percentage, and flips it to the error rate when mode 2 is passed; it returns null
 * when there is no average.
 */
package com.xh.acldlib.sheet.liftview

import com.xh.acldlib.liftview.bean.BaseLiftBean
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.xh.acldlib.sheet.helper.SheetQuestionNumHelper
import kotlin.math.floor

/**
 * Description: 左侧题目标题的数据实体
 */
class SheetTakeLifTitleEntity(val bean: SheetTitleBean, val liftBean: BaseLiftBean) :
    SheetTakeLifEntity() {
    var rateMode: Int = 1 // 1 正确率，2错误率

    fun isShowAvgRate(): Boolean = liftBean.avgRate != null

    fun getShowAvgRate(rateMode: Int): String? {
        var avgRate = liftBean.avgRate ?: return null
        if (rateMode == 2) avgRate = 1 - avgRate
        // Rounds half up. For example, 0.724 in mode 2 becomes 0.276, then floor(27.6 + 0.5) = 28,
        // giving "28%".
        return "${floor(avgRate * 100 + 0.5).toInt()}%"
    }

    override var itemType: Int = 0

    fun getShowNum(): String {
        return with(SheetQuestionNumHelper) { bean.getQuestionFullNumByShow() }
    }

    override fun isTitle(): Boolean {
        return liftBean.isTitle
    }

    init {
        itemType = 1
    }
}
