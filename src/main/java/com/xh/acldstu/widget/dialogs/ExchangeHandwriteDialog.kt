/*
 * Shows a confirmation dialog 40% of the screen height tall that cannot be dismissed by touching
 * outside, and reports the user's choice to the callback passed to newInstance. Cancel reports
 * null, and OK reports whether the revise radio button is checked.
 */
package com.xh.acldstu.widget.dialogs

import android.content.res.Configuration
import android.widget.RadioButton
import android.widget.TextView
import com.xh.acldstu.R
import com.xh.acldstu.common.constants.Constants
import com.xh.acldstu.widget.dialogs.base.BaseDialog
import com.xh.xhcore.common.util.XHScreenUtil

class ExchangeHandwriteDialog : BaseDialog() {


    /**
     * Set only by newInstance. It receives null on cancel, otherwise the checked state, and stays
     * null for an instance built directly.
     */
    private var block: ((Boolean?) -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(block: (Boolean?) -> Unit): ExchangeHandwriteDialog {
            val dialog = ExchangeHandwriteDialog()
            dialog.block = block
            dialog.setWidth(Constants.TANCHUANG_WIDTH)
            dialog.setHeight((XHScreenUtil.getScreenHeight() * 0.4f).toInt())
            dialog.setOutCancel(false)
            return dialog
        }
    }


    override fun intLayoutId(): Int = R.layout.dialog_handwrite_exchange

    override fun convertView(holder: ViewHolder?, dialog: BaseDialog?) {
        var rbRevice = holder?.getView<RadioButton>(R.id.revise)
        holder?.getView<TextView>(R.id.tvCancel)?.setOnClickListener {
            dismiss()
            block?.invoke(null)
        }

        holder?.getView<TextView>(R.id.tvOk)?.setOnClickListener {
            dismiss()
            // If the revise button cannot be found, the chained call yields null, so the dialog
            // reports true.
            block?.invoke(rbRevice?.isChecked ?: true)
        }


    }

    override fun onConfigurationChanged(newConfig: Configuration) {

        // Recomputed before super so the new height uses the screen height after a rotation.
        setHeight((XHScreenUtil.getScreenHeight() * 0.4f).toInt())
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
