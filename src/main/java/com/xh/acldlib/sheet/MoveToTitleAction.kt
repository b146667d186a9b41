/*
 * When invoked with a target title, it moves the chosen titles and questions under that title's
 * index through the adapter, then calls successCall.
 */
package com.xh.acldlib.sheet

import com.xh.acldlib.sheet.bean.SheetTitleBean

class MoveToTitleAction(
    private val adapter: SheetAdapter,
    private val titleIndexSet: Set<Int>,
    private val questionIdSet: Set<String>,
    private val successCall: () -> Unit
) : (SheetTitleBean) -> Unit {
    override fun invoke(bean: SheetTitleBean) {
        adapter.moveQuestionToTitle(titleIndexSet, questionIdSet, bean.titleIndex)
        successCall()
    }

}
