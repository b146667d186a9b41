/*
 * Runs once after the popup's first layout pass. It hands the root view, the given view, the two
 * arrows and isAboveAnchor() to PopupWindowUtil.autoAdjustArrowPos, then removes itself from the
 * root's ViewTreeObserver.
 */
package com.pribelio.component.base.baseview

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView

import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.component.base.utils.PopupWindowUtil

class BasePopupWindowShowViewCenterListener(
    private val upArrow: ImageView?,
    private val downArrow: ImageView?,
    private val popupWindow: BasePopupWindow,
    private val view: View,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        AppMethodBeat.i(31096)
        // Both arrows must be present for adjustment; otherwise the listener only detaches itself.
        if (upArrow != null && downArrow != null) {
            PopupWindowUtil.autoAdjustArrowPos(
                popupWindow.mRootView, view, upArrow, downArrow, popupWindow.isAboveAnchor()
            )
        }
        val mRootView = popupWindow.mRootView
        if (mRootView != null) {
            val viewTreeObserver = mRootView.viewTreeObserver
            viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
        AppMethodBeat.o(31096)
    }
}
