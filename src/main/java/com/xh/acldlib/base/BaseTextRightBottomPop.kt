/*
 * Shows a text popup under the right end of an anchor, with a bottom arrow and a middle show
 * animation set in initPopupView. setContent takes a string resource or a plain string and returns
 * the popup for chaining. showRight moves the arrow by setting its right margin, then leaves
 * placement to the base showRight.
 */
package com.xh.acldlib.base

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.xh.acldlib.R

/**
 * 展示在view下方右端的Pop
 */
class BaseTextRightBottomPop : BasePopupWindow {
    var flag = true

    constructor(context: Context) : super(context)

    override fun getLayoutResId(): Int {
        return R.layout.popwindow_right_bottom_textshow
    }

    override fun initPopupView(rootView: View) {
        bottomTriangle = rootView.findViewById(R.id.bottomTriangle)
        setAnimationStyle(R.style.PopupMiddleShowAnimation)
    }

    var bottomTriangle: ImageView? = null

    fun setContent(@StringRes tips: Int): BaseTextRightBottomPop {
        val view = mRootView?.findViewById<TextView>(R.id.showText)
        view?.setText(tips)
        return this
    }

    fun setContent(tips: String): BaseTextRightBottomPop {
        val view = mRootView?.findViewById<TextView>(R.id.showText)
        view?.setText(tips)
        return this
    }

    /**
     * view的右侧显示
     * @param arrowRightMargin 三角形到节点右侧的margin
     * @param marginWidth pop到节点右侧的margin
     * @param marginTop pop到节点底部的margin
     */
    fun showRight(view: View, arrowRightMargin: Int, marginWidth: Int, marginTop: Int) {
        // The arrow's parent must be a LinearLayout, or the cast throws; assigning layoutParams
        // again requests a new layout so the new margin takes effect.
        bottomTriangle?.layoutParams?.let {
            val layoutParams = it as LinearLayout.LayoutParams
            layoutParams.rightMargin = arrowRightMargin
            bottomTriangle?.layoutParams = layoutParams
        }

        super.showRight(view, marginWidth, marginTop)
    }
}
