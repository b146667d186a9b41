/*
 * Handles the question-split result. A non-empty list records a submit action and passes the list
 * to the configured listener. It then releases the config and closes both edit activities. An
 * empty list only shows a toast.
 */
package com.xh.photoplus.ui

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.base.PPAbsBaseActivity
import com.xh.photoplus.util.PPToastUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * 智能拆题
 *
 */
internal class RecognizeCutCollector(
    private val editActivity: PPImageEditActivity2,
) : FlowCollector<ArrayList<String>> {
    override suspend fun emit(value: ArrayList<String>) {
        AppMethodBeat.i(107589)
        if (value.isNotEmpty()) {
            PhotoPlus.ppConfig()?.apply {
                ppBuryData.addActionSubmit(true)
                ppBuryData.buryAction()
                listener?.onRecognizeCutComplete(value, extra)
            }
            // 使用完清空config
            PhotoPlus.releaseConfig()
            PPAbsBaseActivity.finishTargetActivity(PPImageEditActivity::class.java)
            editActivity.finish()
        } else {
            PPToastUtils.showShort("请添加框选区")
        }
        AppMethodBeat.o(107589)
    }
}
