package com.xh.acldstu.module.work.dialogs

import android.content.Context
import android.view.View

import com.xh.acldstu.R
import com.pribelio.component.base.dialogs.BaseCustomDialog

class RemindReviseDialog : BaseCustomDialog {

    constructor(context: Context) : super(context) {
        initDialogInfo()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initDialogInfo()
    }

    override fun getLayoutRes(): Int = R.layout.dialog_remind_revise
    /**
     * No data is bound into the layout body.
     */
    override fun initBodyData(view: View?) {
    }


    private fun initDialogInfo() {
        setPostiveTextId(R.string.I_got_it)
        setPositiveButtonTextColor(R.color.color_14c49b)
        setShowType(5)
    }

    companion object {
        fun newInstance(context: Context): RemindReviseDialog {
            return RemindReviseDialog(context)
        }
    }


}
