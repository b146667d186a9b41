/*
 * Forwards received params to listenWriteParams, chaining InitLimitTimeCallback to start the
 * countdown setup.
 */
package com.xh.acldstu.module.answersheet.ui.impl

/**
 * 收到参数后监听写入参数的回调
 */
internal class WriteParamsCallback(private val act:DoSheetWorkAct) : (String) -> Unit {
    override fun invoke(it: String) {
        act.presenter.listenWriteParams(it,InitLimitTimeCallback(act))
    }
}
