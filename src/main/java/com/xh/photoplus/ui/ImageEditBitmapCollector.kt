/*
 * Shows each bitmap from a flow in the activity's edit view; a null bitmap shows an error toast
 * and closes the activity instead.
 */
package com.xh.photoplus.ui

import android.graphics.Bitmap
import kotlinx.android.synthetic.main.pp_act_image_edit_single_question.*
import kotlinx.coroutines.flow.FlowCollector

internal class ImageEditBitmapCollector(private val activity: PPSingleQuestionImageEditActivity) : FlowCollector<Bitmap?> {
    override suspend fun emit(value: Bitmap?) {
        value ?: run {
            activity.showToast("缺少图片信息")
            activity.finish()

            // Returning here keeps a null value from ever reaching setImageBitmap.
            return@emit
        }
        activity.editIMG2?.setImageBitmap(value)
    }
}
