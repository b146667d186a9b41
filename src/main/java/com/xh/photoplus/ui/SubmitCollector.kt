/*
 * Ends editing with the saved path. For a for-result launch, the path goes into the result intent
 * as pp_image_path. Otherwise a submit action is recorded, the listener gets the path unless it is
 * null, and the config is released.
 */
package com.xh.photoplus.ui

import android.app.Activity.RESULT_OK
import android.content.Intent
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.PhotoPlus
import kotlinx.coroutines.flow.FlowCollector

/** Completes the edit flow on submit: returns the saved path to the caller or listener. */
internal class SubmitCollector(
    private val editActivity: PPImageEditActivity2,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        AppMethodBeat.i(106911)
        if (editActivity.isEditForResult) {
            editActivity.setResult(RESULT_OK, Intent().putExtra("pp_image_path", value))
        } else {
            editActivity.ppConfig.apply {
                ppBuryData.addActionSubmit(true)
                ppBuryData.buryAction()
                value?.let { listener?.onComplete(it, extra) }
                PhotoPlus.releaseConfig()
            }
        }
        // The activity finishes in both branches, even when the path is null.
        editActivity.finish()
        AppMethodBeat.o(106911)
    }
}
