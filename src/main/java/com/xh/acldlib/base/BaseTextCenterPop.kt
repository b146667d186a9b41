/*
 * A popup that shows one line of text centred under an anchor view, with optional top and bottom
 * triangle arrows. initPopupView caches the arrow views and sets the animation. setContent and
 * showArrowImage return this so calls can be chained, and both work on mRootView. The flag set by
 * showArrowImage decides whether getUpArrowImage and getDownArrowImage hand the arrows to the base
 * class. showOffset waits for the anchor, measures the popup and shifts it so the two centres line
 * up.
 */
package com.xh.acldlib.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.xh.acldlib.R

class BaseTextCenterPop : BasePopupWindow {
    var topTriangle: ImageView? = null
    var bottomTriangle: ImageView? = null
    /**
     * Starts as true, so the arrows are reported until showArrowImage(false) is called.
     */
    var flag: Boolean = true

    constructor(context: Context) : super(context) {
        flag = true
    }

    override fun getLayoutResId(): Int {
        return R.layout.popwindow_center_textshow
    }

    override fun initPopupView(rootView: View) {
        topTriangle = rootView.findViewById(R.id.topTriangle)
        bottomTriangle = rootView.findViewById(R.id.bottomTriangle)
        animationStyle = R.style.PopupMiddleShowAnimation
    }

    fun setContent(tips: Int): BaseTextCenterPop {
        mRootView?.findViewById<TextView>(R.id.showText)?.setText(tips)
        return this
    }

    fun setContent(tips: String): BaseTextCenterPop {
        mRootView?.findViewById<TextView>(R.id.showText)?.text = tips
        return this
    }

    fun showArrowImage(flag: Boolean): BaseTextCenterPop {
        this.flag = flag
        topTriangle?.visibility = if (flag) View.VISIBLE else View.GONE
        bottomTriangle?.visibility = if (flag) View.VISIBLE else View.GONE
        var layoutParams: ViewGroup.LayoutParams? = null
        // With arrows shown, the text width is set to the dp_50 dimension. Without them, its top
        // margin is set to zero, and this cast only succeeds if the text's parent is a
        // RelativeLayout.
        if (flag) {
            layoutParams = mRootView?.findViewById<TextView>(R.id.showText)?.layoutParams
            layoutParams?.width = context.resources.getDimension(R.dimen.dp_50).toInt()
        } else {
            layoutParams = mRootView?.findViewById<TextView>(R.id.showText)?.layoutParams
            (layoutParams as RelativeLayout.LayoutParams).topMargin = 0
            mRootView?.findViewById<TextView>(R.id.showText)?.layoutParams = layoutParams
        }
        return this
    }

    override fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener?) {
        super.setOnDismissListener(onDismissListener)
    }

    override fun getUpArrowImage(): ImageView? {
        return if (flag) topTriangle else null
    }

    override fun getDownArrowImage(): ImageView? {
        return if (flag) bottomTriangle else null
    }

    /**
     * Always false, so the base class is always told the popup is not above the anchor.
     */
    override fun isAboveAnchor(): Boolean {
        return false
    }

    override fun show(view: View) {
        showOffset(view, 0)
    }

    fun showOffset(view: View, y0ff: Int) {
        // Posting runs the code after the current layout pass, so getWidth gives the anchor's
        // laid-out width.
        view.post {
            val width = view.getWidth()
            // A spec of 0 means UNSPECIFIED, so the popup reports its natural width. For example,
            // an anchor 200 wide and a popup 80 wide give an x offset of 100 - 40 = 60.
            mRootView?.measure(0, 0)
            val textViewWidth = mRootView?.measuredWidth
            showAsDropDown(view, width / 2 - (if (textViewWidth != null) textViewWidth / 2 else 0), y0ff)
        }
    }
}
