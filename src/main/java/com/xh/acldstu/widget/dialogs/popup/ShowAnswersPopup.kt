/*
 * Shows a popup whose text view holds a given reply string, placed below its anchor. setContent
 * finds the view through mRootView, so it changes nothing while that is null.
 */
package com.xh.acldstu.widget.dialogs.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import com.xh.acldlib.base.BasePopupWindow
import com.xh.acldstu.R

class ShowAnswersPopup(context: Context) : BasePopupWindow(context) {
    override fun getLayoutResId(): Int = R.layout.popup_show_answers

    override fun initPopupView(rootView: View) {

    }

    fun setContent(stuReply: String):ShowAnswersPopup {
        val mRootView = this.mRootView
        val view = (mRootView?.findViewById<TextView>(R.id.answer))
        view?.setText(stuReply)
        return this
    }

    override fun show(view: View) {
        // An x offset of minus the anchor's width shifts the popup one anchor-width left of the
        // anchor's left edge.
        showAsDropDown(view, -view.width, 0)
    }
}
