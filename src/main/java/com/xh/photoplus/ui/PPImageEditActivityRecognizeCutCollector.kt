/*
 * Handles the list of cut regions that the recognize flow emits. An empty list only shows a toast
 * asking for a selected region. A non-empty list records a submit event, passes the list and the
 * config extra to the listener, and then releases the shared config. It then closes both edit
 * activities.
 */
package com.xh.photoplus.ui

import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.base.PPAbsBaseActivity
import com.xh.photoplus.util.PPToastUtils
import kotlinx.coroutines.flow.FlowCollector

internal class PPImageEditActivityRecognizeCutCollector(
    private val activity: PPImageEditActivity4
) : FlowCollector<ArrayList<String>> {
    override suspend fun emit(value: ArrayList<String>) {
        if (value.isEmpty()) {
            PPToastUtils.showShort("请添加框选区")
            return
        }
        PhotoPlus.ppConfig()?.apply {
            ppBuryData.addActionSubmit(true)
            ppBuryData.buryAction()
            listener?.onRecognizeCutComplete(value, extra)
        }
        // This runs even when ppConfig() returns null, and always after the listener has been
        // called inside apply.
        PhotoPlus.releaseConfig()
        PPAbsBaseActivity.finishTargetActivity(PPImageEditActivity::class.java)
        activity.finish()
    }
}
