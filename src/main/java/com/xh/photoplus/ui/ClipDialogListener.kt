/*
 * Listens to the dialog shown before switching to clipping. Cancel and report only dismiss it.
 * Confirm clears manual recognize boxes when there are any. If the clip bitmap changed, it resets
 * the edit bitmap from the view's saved output. It then switches to clipping with the stored
 * action.
 */
package com.xh.photoplus.ui

import android.app.Dialog
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.R
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.widget.IMGView2
import com.xh.view.XHAlertDialog

/** Handles the confirm dialog shown before switching to clipping. */
class ClipDialogListener(
    private val isRecognizeNotEmpty: Boolean,
    private val editActivity: PPImageEditActivity2,
    private val actionData: PPActionData,
) : XHAlertDialog.DialogActionListener {
    override fun onNegativeAction(dialog: Dialog) {
        AppMethodBeat.i(107839)
        dialog.dismiss()
        AppMethodBeat.o(107839)
    }

    override fun onPositiveAction(dialog: Dialog) {
        AppMethodBeat.i(107840)
        dialog.dismiss()
        if (isRecognizeNotEmpty) {
            editActivity.findViewById<IMGView2>(R.id.editIMG2).resetClipManual()
        }
        // This runs before doSwitch2Clip, so the reset edit bitmap is in place when clipping
        // starts.
        if (editActivity.isClipBitmapChanged) {
            PPLog.w("PPImageEditActivity2", "裁剪时原图Bitmap发生了变化！")
            editActivity.resetEditBitmap(
                editActivity.findViewById<IMGView2>(R.id.editIMG2).saveBitmap(),
            )
        }
        editActivity.doSwitch2Clip(actionData)
        AppMethodBeat.o(107840)
    }

    override fun onReportAction(dialog: Dialog) {
        AppMethodBeat.i(107841)
        dialog.dismiss()
        AppMethodBeat.o(107841)
    }
}
