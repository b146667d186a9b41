/*
 * Shows a guide dialog with a transparent style that builds its layout as soon as it is
 * constructed, and tapping outside it does not close it. Tapping the knowTv text runs the optional
 * completion callback and then closes the dialog.
 */
package com.xh.photoplus.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.R
import com.xh.photoplus.ext.onClick

class PPRecognizeManualGuideDialog(
    context: Context,
    private val onCompleteListener: (() -> Unit)? = null
) : Dialog(context, R.style.TransparentDialog) {
    
    init {
        AppMethodBeat.i(85624)
        setContentView(R.layout.pp_dialog_recognize_manual_guide)
        
        setCanceledOnTouchOutside(false)
        AppMethodBeat.o(85624)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(85628)
        super.onCreate(savedInstanceState)
        
        // If the layout has no knowTv view, the safe call sets no click handler, so the callback
        // can never fire.
        findViewById<TextView>(R.id.knowTv)?.onClick {
            // The callback runs before dismiss, while the dialog is still showing.
            onCompleteListener?.invoke()
            dismiss()
        }
        AppMethodBeat.o(85628)
    }
}
