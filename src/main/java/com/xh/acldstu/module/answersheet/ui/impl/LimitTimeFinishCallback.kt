/*
 * Ends the limit-time countdown once the post-timeout queryLimitWork call reports back.
 */
package com.xh.acldstu.module.answersheet.ui.impl

/**
 * 倒计时结束并查询后的回调，结束限时倒计时
 */
internal class LimitTimeFinishCallback(private val act:DoSheetWorkAct) : () -> Unit {
    override fun invoke() {
        act.endLimitTimeDown()
    }
}
