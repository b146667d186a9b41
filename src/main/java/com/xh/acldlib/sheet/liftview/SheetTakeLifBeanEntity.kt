/*
 * Wraps one question bean as a content row of view type 2, shows its full display number, and
 * takes its title flag from the lift bean.
 */
package com.xh.acldlib.sheet.liftview

import com.xh.acldlib.liftview.bean.BaseLiftBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.helper.SheetQuestionNumHelper

/**
 * Description: 左侧小题目的数据实体
 */
class SheetTakeLifBeanEntity(val bean: SheetQuestionBean, val liftBean: BaseLiftBean) :
    SheetTakeLifEntity() {
    override var itemType: Int = 0

    fun getShowNum(): String {
        return with(SheetQuestionNumHelper) { bean.getQuestionFullNumByShow() }
    }

    override fun isTitle(): Boolean {
        return liftBean.isTitle
    }

    init {
        // The init block runs after the property initializer, so itemType ends as 2.
        itemType = 2
    }
}
