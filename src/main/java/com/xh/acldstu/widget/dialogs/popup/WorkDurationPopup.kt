/*
 * Shows a popup with two options, last and next, below an anchor. Tapping either option dismisses
 * the popup and reports 1 or 0 through CallBack, and taps that OnClickHelper flags as fast double
 * clicks are ignored. setContent marks one option as selected, so it should be called after the
 * root view exists.
 */
package com.xh.acldstu.widget.dialogs.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import com.xh.acldlib.base.BasePopupWindow
import com.xh.acldlib.utils.OnClickHelper
import com.xh.acldstu.R

class WorkDurationPopup(context: Context, var back: CallBack?) : BasePopupWindow(context) {

    override fun getLayoutResId(): Int = R.layout.popup_work_duration

    override fun initPopupView(rootView: View) {

        val last_txt = rootView.findViewById<TextView>(R.id.last_txt)
        last_txt.setOnClickListener(View.OnClickListener {
            // A rejected tap returns before dismiss, so the popup stays open and the callback is
            // not called.
            if (OnClickHelper.isFastDoubleClick()) {
                return@OnClickListener
            }
            dismiss()
            back?.back(1)
        })

        val next_txt = rootView.findViewById<TextView>(R.id.next_txt)
        next_txt.setOnClickListener(View.OnClickListener {
            if (OnClickHelper.isFastDoubleClick()) {
                return@OnClickListener
            }
            dismiss()
            back?.back(0)
        })

    }

    /**
     * A type of 1 selects last and deselects next; any other value, such as 0, does the reverse.
     */
    fun setContent(type: Int): WorkDurationPopup {

        if (type == 1) {
            mRootView?.findViewById<TextView>(R.id.last_txt)?.setSelected(true)
            mRootView?.findViewById<TextView>(R.id.next_txt)?.setSelected(false)
        } else {
            mRootView?.findViewById<TextView>(R.id.last_txt)?.setSelected(false)
            mRootView?.findViewById<TextView>(R.id.next_txt)?.setSelected(true)
        }

        return this
    }

    override fun show(view: View) {
        // Offsets the popup 30dp to the right and 10dp up from the anchor's bottom-left corner,
        // using the dimension resources.
        showAsDropDown(
            view,
            view.context.resources.getDimensionPixelSize(R.dimen.dp_30),
            -view.context.resources.getDimensionPixelSize(R.dimen.dp_10)
        )
    }

    interface CallBack {
        public fun back(type: Int)
    }

}
