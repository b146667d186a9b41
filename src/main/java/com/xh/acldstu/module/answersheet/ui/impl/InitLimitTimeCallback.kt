/*
 * Passes the queried SheetWorkData set, possibly null, straight to the activity's
 * initLimitTimeDown.
 */
package com.xh.acldstu.module.answersheet.ui.impl

import com.xh.acldlib.sheet.SheetWorkData

/**
 * 查询到数据后的回调
 */
internal class InitLimitTimeCallback(private val act:DoSheetWorkAct) : (Set<SheetWorkData>?) -> Unit {
    override fun invoke(it: Set<SheetWorkData>?) {
        act.initLimitTimeDown(it)
    }
}
