/*
 * A two-button dialog that reports the choice as an integer to one callback. Both buttons dismiss
 * the dialog first; then the view with id close passes 0 to block and cancel passes 1, so callers
 * must tell the two choices apart by that value.
 */
package com.xh.acldlib.widget

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.xh.acldlib.R
import com.pribelio.component.base.wrapper.shakeClickNoMsg

class EnsureEmptyDialog(
    context: Context,
    /*是否确认删除*/
    var block: (Int) -> Unit
) :
    AlertDialog(context) {
    init {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.ensure_empty_dialog, null, false)
        setView(dialogView)
        val cancel = dialogView.findViewById<TextView>(R.id.cancel)

        dialogView.findViewById<TextView>(R.id.close).shakeClickNoMsg {
            dismiss()
            this.block(0)
        }

        cancel.shakeClickNoMsg {
            dismiss()
            this.block(1)
        }
    }
}
