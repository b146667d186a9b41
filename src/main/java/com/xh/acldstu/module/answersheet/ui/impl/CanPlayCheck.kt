/*
 * Wraps the activity's canPlayOrShowTips as a function returning a nullable Boolean.
 */
package com.xh.acldstu.module.answersheet.ui.impl

/**
 * Describe:是否可以播放音频
 */
internal class CanPlayCheck(private val act:DoSheetWorkAct) : () -> Boolean? {
    override fun invoke(): Boolean? {
        return act.canPlayOrShowTips()
    }
}
