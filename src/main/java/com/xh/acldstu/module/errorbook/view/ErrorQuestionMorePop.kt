/*
 * Shows a popup menu with pop_error_question as its layout. In initPopupView it wires the delete
 * text to the listener given at construction, so a tap calls clickDelete. When the listener is
 * null, a tap does nothing.
 */
package com.xh.acldstu.module.errorbook.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.xh.acldlib.base.BasePopupWindow
import com.xh.acldstu.R

class ErrorQuestionMorePop : BasePopupWindow {

    val onMenuClick: IOnMoreMenuPopClickListener?

    var deleteButton: TextView? = null

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    constructor(context: Context, onMenuClick: IOnMoreMenuPopClickListener?) : super(context) {
        this.onMenuClick = onMenuClick
    }

    override fun getLayoutResId(): Int {
        return R.layout.pop_error_question
    }

    override fun initPopupView(rootView: View) {
        deleteButton = rootView.findViewById(R.id.deleteText)
        deleteButton?.setOnClickListener {
            onMenuClick?.clickDelete()
        }
    }

    /**
     * Callback the popup's owner implements to handle the delete choice.
     */
    interface IOnMoreMenuPopClickListener {
        fun clickDelete()
    }
}
