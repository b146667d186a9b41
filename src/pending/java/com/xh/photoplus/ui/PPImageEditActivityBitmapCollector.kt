/*
 * Takes the loaded image for the edit screen and hides the progress indicator first. With no
 * bitmap, the screen closes. Otherwise the bitmap is stored and set in the editing view with a
 * white pen and a doodle listener.
 */
package com.xh.photoplus.ui

import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import com.xh.photoplus.PPAction
import com.xh.photoplus.R
import com.xh.photoplus.widget.IMGView2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Bitmap collector
 */
internal class PPImageEditActivityBitmapCollector(
    private val activity: PPImageEditActivity4
) : FlowCollector<Bitmap?> {
    override suspend fun emit(value: Bitmap?) {
        activity.hideProgress()
        // A null bitmap leaves nothing to edit, so the screen shows a toast, finishes and skips
        // all view setup.
        if (value == null) {
            activity.showToast("缺少图片信息")
            activity.finish()
            return
        }
        activity.mEditBitmap = value
        activity.findViewById<IMGView2>(R.id.editIMG).apply {
            imageBitmap = value
            penColor = ContextCompat.getColor(this.context, R.color.color_white)
            // Listen to scribbles
            doodlePathListener = PPImageEditActivityDoodlePathListener(activity)
        }
        // A single clip action goes straight to clipping.
        if (activity.imageActions.size == 1) {
            val action = activity.imageActions.first()
            // Any other single action leaves the screen waiting for user input.
            if (action.action == PPAction.PP_CLIP_ACTION) {
                activity.onClipClick(action)
            }
        }
    }
}
