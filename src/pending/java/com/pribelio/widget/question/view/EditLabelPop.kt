package com.pribelio.widget.question.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.component.base.baseview.BasePopupWindow
import com.pribelio.widget.question.R

/**
 * Popup of label actions; only a click on the delete item is acted on.
 */
class EditLabelPop(context: Context) : BasePopupWindow(context), View.OnClickListener {
    private var tvEdit: TextView? = null
    private var tvDelete: TextView? = null
    private var upArrow: ImageView? = null
    private var downArrow: ImageView? = null

    override fun getLayoutResId(): Int {
        return R.layout.label_edit_pop
    }

    override fun initPopupView(rootView: View) {
        AppMethodBeat.i(94179)
        alphaBackground = true
        this.tvDelete = rootView.findViewById(R.id.label_tvDelete)
        this.upArrow = rootView.findViewById(R.id.label_ivUpArrow)
        this.downArrow = rootView.findViewById(R.id.label_downArrow)
        tvEdit?.setOnClickListener(this)
        tvDelete?.setOnClickListener(this)
        AppMethodBeat.o(94179)
    }

    /**
     * Handed to the base popup; null if the layout has no such id.
     */
    override fun getUpArrowImage(): ImageView? {
        return upArrow
    }

    override fun getDownArrowImage(): ImageView? {
        return downArrow
    }

    override fun onClick(v: View?) {
        AppMethodBeat.i(94182)
        val id = v?.id
        if (id == R.id.label_tvDelete) {
            // The popup is dismissed before the callback runs, so the callback sees it already
            // closed.
            this.dismiss()
            onLabelDeleteCallback?.onDeleteQuestionItem()
        }
        AppMethodBeat.o(94182)
    }

    /**
     * Optional; when null, a delete click only closes the popup.
     */
    var onLabelDeleteCallback: OnLabelDeleteCallback? = null

    interface OnLabelDeleteCallback {
        fun onDeleteQuestionItem()
    }
}
