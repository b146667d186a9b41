/*
 * Receives the loaded bitmap, stores it as the activity's edit bitmap and shows it in the edit
 * view with a white pen and a doodle listener that refreshes cover-undo state. A null bitmap shows
 * a toast and finishes the activity. When clipping is the only requested action, clipping opens
 * straight away.
 */
package com.xh.photoplus.ui

import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.PPAction
import com.xh.photoplus.R
import com.xh.photoplus.widget.IMGView2
import kotlinx.coroutines.flow.FlowCollector

/** Shows the loaded edit bitmap and opens clipping when it is the only action. */
internal class ClipBitmapCollector(
    private val editActivity: PPImageEditActivity2,
) : FlowCollector<Bitmap?> {
    override suspend fun emit(value: Bitmap?) {
        AppMethodBeat.i(106620)
        editActivity.hideProgress()
        // This early return has to close the trace marker itself, because the final
        // AppMethodBeat.o is skipped.
        val bitmap = value ?: run {
            editActivity.showToast("缺少图片信息")
            editActivity.finish()
            AppMethodBeat.o(106620)
            return
        }
        editActivity.mEditBitmap = bitmap
        editActivity.findViewById<IMGView2>(R.id.editIMG2).apply {
            imageBitmap = bitmap
            penColor = ContextCompat.getColor(context, R.color.color_white)
            doodlePathListener = DoodleUndoReset(editActivity)
        }
        if (editActivity.imageActions.size == 1
            && editActivity.imageActions.first().action == PPAction.PP_CLIP_ACTION
        ) editActivity.onClipClick(editActivity.imageActions.first())
        AppMethodBeat.o(106620)
    }
}
