/*
 * Shows a dialog for editing answer text. The caller sets title, content and callBack before the
 * view is bound, and convertView fills the input and title and wires both buttons. OK passes the
 * trimmed text, after trimBlankLeaveOneBlank, to callBack and then dismisses. getDialogWH sizes
 * the dialog by orientation; onStart applies that size, and it is reapplied to the window on
 * configuration changes. The soft keyboard opens shortly after binding and is closed on dismiss or
 * cancel.
 */
package com.xh.acldlib.sheet.dialog

import android.content.res.Configuration
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.xh.acldlib.R
import com.xh.acldlib.exception.dp2px
import com.xh.acldlib.widget.EnableAssociateEditText
import com.xh.acldstu.widget.dialogs.base.BaseDialog
import com.xh.acldstu.widget.dialogs.base.BaseDialog.ViewHolder
import com.xh.xhcore.common.util.XHKeyBoardUtil
import com.xh.xhcore.common.util.XHScreenUtil
import com.pribelio.component.base.utils.trimBlankLeaveOneBlank
import com.pribelio.component.base.wrapper.shakeClickNoMsg

/**
 * 答题卡作答内容输入Dialog
 */
class AnswerSheetCompletionDialog : BaseDialog() {


    /**
     * These are read only in convertView, so changes made after binding do not reach the shown
     * dialog.
     */
    var title: String? = null
    var content: String? = null
    /**
     * Only the OK button invokes this; cancel does not.
     */
    var callBack: ((inputText: String) -> Unit)? = null

    /**
     * Stays null until convertView runs, and also if the view lookup gives null.
     */
    private var inputEt: EnableAssociateEditText? = null

    override fun intLayoutId() = R.layout.dialog_answer_sheet_completion

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        inputEt =
            (holder.getView(R.id.et_input) as EnableAssociateEditText?)?.apply {
                setText(content)
                setEnableAssoaciate(false)
                // Puts the cursor after the initial text, at position 0 for null content. Any
                // exception here is swallowed.
                kotlin.runCatching { setSelection(text?.toString()?.length ?: 0) }

                postDelayed({
                    XHKeyBoardUtil.openKeybord(this, context)
                }, 200)
            }

        (holder.getView(R.id.tv_title) as TextView).text = title

        holder.getView<View>(R.id.tv_cancel).shakeClickNoMsg {
            dismiss()
        }
        holder.getView<View>(R.id.tv_ok).shakeClickNoMsg {
            callBack?.invoke(
                trimBlankLeaveOneBlank(
                    inputEt?.text?.trim()?.toString()
                )
            )
            dismiss()
        }
    }

    override fun onStart() {
        val dialogWH = getDialogWH()
        this.setWidth(dialogWH.first)
        this.setHeight(dialogWH.second)
        super.onStart()
    }

    private fun getDialogWH(): Pair<Int, Int> {
        var width = 480f.dp2px().toInt()
        // Portrait: 480 dp wide and 45.117188% of screen height (2048 px gives 924). Landscape:
        // 592 dp wide and 46.875% of screen height (1200 px gives 562).
        var height = (XHScreenUtil.getScreenHeight() * 0.45117188f).toInt()
        if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            width = 592f.dp2px().toInt()
            height = (XHScreenUtil.getScreenHeight() * 0.46875f).toInt()
        }
        return Pair(width, height)
    }

    private fun initConfiguration() {
        // Writes the same size straight into the window attributes. It returns early when there is
        // no dialog or window, and any exception is swallowed.
        kotlin.runCatching {
            dialog?.window?.run {
                val attributes = attributes
                val dialogWH = getDialogWH()
                attributes.width = dialogWH.first
                attributes.height = dialogWH.second
                this.attributes = attributes
            }?: return
        }
    }

    /**
     * Reapplies the size, because the orientation may have changed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        initConfiguration()
    }

    /**
     * A failure while closing the keyboard is swallowed, so the dialog still dismisses.
     */
    override fun dismiss() {
        kotlin.runCatching {
            inputEt?.run {
                XHKeyBoardUtil.closeKeybord(this, context)
            }
        }
        super.dismiss()
    }

    /**
     * Only closes the keyboard; super.onCancel is not called.
     */
    override fun onCancel(dialog: DialogInterface) {
        kotlin.runCatching {
            inputEt?.run {
                XHKeyBoardUtil.closeKeybord(this, context)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
