/*
 * Reacts to the dialog shown before switching to clipping. The negative and report buttons only
 * dismiss it. The positive button clears the manual selection regions when some exist. When the
 * bitmap has changed, it also replaces the edit bitmap with one saved from the view, then switches
 * to clip mode.
 */
package com.xh.photoplus.ui

import android.app.Dialog
import com.xh.photoplus.R
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.widget.IMGView2
import com.xh.view.XHAlertDialog

/**
 * clip dialog listener
 */
class PPImageEditActivityClipDialogListener(
    private val isRecognizeNotEmpty: Boolean,
    private val activity: PPImageEditActivity4,
    private val actionData: PPActionData
) : XHAlertDialog.DialogActionListener {
    override fun onNegativeAction(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onPositiveAction(dialog: Dialog) {
        dialog.dismiss()
        if (isRecognizeNotEmpty) {
            //重置框选区
            activity.findViewById<IMGView2>(R.id.editIMG).resetClipManual()
        }
        if (activity.isClipBitmapChanged) {
            PPLog.w(
                PPImageEditActivity4.TAG,
                "裁剪时原图Bitmap发生了变化！"
            )
            // This reset runs before doSwitch2Clip, so the switch happens only after the edit
            // bitmap has been replaced.
            activity.resetEditBitmap(
                activity.findViewById<IMGView2>(R.id.editIMG)
                    .saveBitmap()
            )
        }
        //切换成裁图
        activity.doSwitch2Clip(actionData)
    }

    override fun onReportAction(dialog: Dialog) {
        dialog.dismiss()
    }
}
