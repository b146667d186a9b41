/*
 * A confirmation dialog for deleting an image: the view with id close confirms, which dismisses
 * the dialog and then runs block, while cancel only dismisses it.
 */
package com.xh.acldlib.widget

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.xh.acldlib.R
import com.pribelio.component.base.wrapper.shakeClickNoMsg

class DeleteImageDialog(
    context: Context,
    /*是否确认删除*/
    var block: () -> Unit
) :
    AlertDialog(context) {
    init {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.delete_image_dialog, null, false)
        setView(dialogView)
        val cancel = dialogView.findViewById<TextView>(R.id.cancel)

        dialogView.findViewById<TextView>(R.id.close).shakeClickNoMsg {
            dismiss()
            // block is read at click time, so a new value assigned to the public var takes effect
            // on a later confirm.
            this.block()
        }

        cancel.shakeClickNoMsg {
            dismiss()
        }
    }
}
