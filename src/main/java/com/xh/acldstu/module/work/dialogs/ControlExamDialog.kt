/*
 * Shows a dialog whose single sure button dismisses it, and onDismiss calls Callback.sure. Because
 * of that, the callback fires on every dismissal, not only on a button tap.
 */
package com.xh.acldstu.module.work.dialogs

import android.content.DialogInterface
import android.view.View
import com.xh.acldstu.R
import com.xh.acldstu.common.constants.Constants
import com.xh.acldstu.widget.dialogs.base.BaseDialog
import com.xh.xhcore.common.util.XHScreenUtil

/**
 *  @desc 关闭后回调 Callback.sure()
 */
class ControlExamDialog : BaseDialog {
    /**
     * Stays null with the no-argument constructor, and then dismissal notifies no one.
     */
    private var callback: Callback? = null

    constructor() : super()

    constructor(callback: Callback) : super() {
        this.callback = callback
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_control_exam
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialog?) {
        holder?.setOnClickListener(R.id.dialog_sure, View.OnClickListener { this@ControlExamDialog.dismiss() })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal handling, for every way the dialog closes.
        callback?.sure()
    }

    interface Callback {
        fun sure()
    }

    companion object{
        fun newInstance(callback: Callback):ControlExamDialog{
            val dialog = ControlExamDialog(callback)
            // the usual dialog width, inside a narrower screen
            dialog.setWidth(minOf(Constants.TANCHUANG_WIDTH, XHScreenUtil.getScreenWidth() * 9 / 10))
            return dialog
        }
    }
}
