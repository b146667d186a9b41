/*
 * Global-layout listener that runs once per registration: on the popup's first layout pass it
 * removes itself from mRootView's tree observer, or skips removal when mRootView is null.
 */
package com.pribelio.component.base.baseview

import android.view.ViewTreeObserver

import com.tencent.matrix.trace.core.AppMethodBeat

class BasePopupWindowShow2Listener(private val popupWindow: BasePopupWindow) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        AppMethodBeat.i(29744)
        val mRootView = popupWindow.mRootView
        if (mRootView != null) {
            val viewTreeObserver = mRootView.viewTreeObserver
            viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
        AppMethodBeat.o(29744)
    }
}
