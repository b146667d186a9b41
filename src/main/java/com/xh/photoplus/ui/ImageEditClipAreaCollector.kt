/*
 * Collects recognized regions from a flow, logs each one, and sets it as the edit view's clip area
 * while switching that view into clip mode.
 */
package com.xh.photoplus.ui

import android.graphics.RectF
import com.xh.photoplus.core.IMGMode
import com.xh.photoplus.log.PPLog
import kotlinx.android.synthetic.main.pp_act_image_edit_single_question.*
import kotlinx.coroutines.flow.FlowCollector

internal class ImageEditClipAreaCollector(private val activity: PPSingleQuestionImageEditActivity) : FlowCollector<RectF?> {
    override suspend fun emit(value: RectF?) {
        PPLog.i("[PP]::single_question", "框选区域：$value ${activity.editIMG2}")
        // Nothing is applied while the view is null, but a null region is still assigned.
        activity.editIMG2?.apply {
            clipArea = value
            iMGMode = IMGMode.CLIP
        }
    }
}
