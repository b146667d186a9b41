/*
 * Shows a text tip in a popup beside an anchor, either as a drop-down below it or at a computed
 * screen spot above it, with one arrow visible on the anchor side. The constructor flag fixes the
 * side, initPopupView picks the arrow, and isAboveAnchor returns the same flag. show(view) passes
 * a zero offset to show(view, yoff), which measures, places the window, then calls PopupWindowUtil
 * after the first layout.
 */
package com.xh.acldlib.base

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes
import com.xh.acldlib.R
import com.xh.acldlib.utils.PopupWindowUtil

class TextRightPop : BasePopupWindow {

    var topTriangle: ImageView? = null
    var bottomTriangle: ImageView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, isAbove: Boolean) : this(context) {
        this.isAbove = isAbove
    }

    private var isAbove = false //是否显示在上边

    /**
     * Reports the constructor flag rather than the platform's placement, so the arrow adjustment
     * uses the requested side.
     */
    override fun isAboveAnchor() = isAbove

    override fun getLayoutResId(): Int {
        return R.layout.popwindow_textrightshow
    }

    override fun initPopupView(rootView: View) {
        topTriangle = rootView.findViewById(R.id.topTriangle)
        bottomTriangle = rootView.findViewById(R.id.bottomTriangle)
        topTriangle?.visibility = if (isAbove) View.GONE else View.VISIBLE
        bottomTriangle?.visibility = if (isAbove) View.VISIBLE else View.GONE
    }

    fun setContent(@StringRes tips: Int): TextRightPop {
        val view = mRootView?.findViewById<TextView>(R.id.showText)
        view?.setText(tips)
        return this
    }

    override fun show(view: View) {
        show(view, 0)
    }

    fun show(view: View, yoff: Int) {
        // Measuring with spec 0 (UNSPECIFIED) gives natural sizes for the offsets below.
        mRootView?.measure(0, 0)
        bottomTriangle?.measure(0, 0)
        if (!isAbove) {//view以下
            // yoff shifts only this drop-down case; an anchor 300 px wide and a popup 200 px wide
            // give xoff 100, so their right edges line up.
            val xoff = view.width - (mRootView?.measuredWidth ?: 0)
            showAsDropDown(view, xoff, yoff)
        } else {//view以上
            val pos = IntArray(2)
            view.getLocationOnScreen(pos)
            // Starts two thirds of the popup width to the left: a 240 px popup at anchor x 500
            // starts at 340.
            val x: Int = pos[0] - (mRootView?.let { it.measuredWidth * 2 / 3 } ?: 0)
            // Lifts the popup by its height plus two arrow heights: anchor y 800, height 100 and
            // arrow 12 give 676.
            val y: Int = pos[1] - mRootView?.measuredHeight!! - bottomTriangle?.measuredHeight?.times(
                2
            )!!
            showAtLocation(view, Gravity.NO_GRAVITY, x, y)
        }
        mRootView?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (topTriangle != null && bottomTriangle != null) {
                        PopupWindowUtil.autoAdjustArrowPos(
                            mRootView,
                            view,
                            topTriangle,
                            bottomTriangle,
                            isAboveAnchor
                        )
                    }
                    mRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })
    }

    override fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener?) {
        super.setOnDismissListener(onDismissListener)
    }
}
