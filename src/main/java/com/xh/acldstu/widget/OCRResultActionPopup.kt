/*
 * Shows a small action menu next to an anchor view and forwards each tapped action to a
 * caller-supplied callback as an int code. The show methods read the isAbove and isInsert flags to
 * pick which arrow and which content row are visible. They then measure the root view and place
 * the popup either as a dropdown or at a computed screen point above the anchor. After the first
 * layout pass, the arrow is realigned through PopupWindowUtil.
 */
package com.xh.acldstu.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.xh.acldlib.base.BasePopupWindow
import com.xh.acldlib.utils.PopupWindowUtil
import com.xh.acldstu.R
import com.xh.photoplus.util.ScreenUtils
import com.pribelio.component.base.wrapper.shakeClickNoMsg

class OCRResultActionPopup(context: Context, var isAbove: Boolean, var isInsert: Boolean) :
    BasePopupWindow(context) {

    /**
     * Action codes passed to the callback, in the range 0 to 3.
     */
    companion object {
        const val LINE = 0
        const val MOVE = 1
        const val CLEAR = 2
        const val EDIT = 3
    }

    /**
     * Receives one of the action codes; while it is null, taps on the action views do nothing.
     */
    private var block: ((Int) -> Unit)? = null
    private var topTriangle: ImageView? = null
    private var bottomTriangle: ImageView? = null
    private var tvEdit: TextView? = null
    private var tvLine: TextView? = null
    private var tvMove: TextView? = null
    private var tvClear: TextView? = null
    private var tvInsert: TextView? = null
    private var llShowText: LinearLayout? = null

    override fun getLayoutResId(): Int {
        return R.layout.popwindow_ocr_result_action
    }

    override fun initPopupView(rootView: View) {
        topTriangle = rootView.findViewById(R.id.topTriangle)
        bottomTriangle = rootView.findViewById(R.id.bottomTriangle)
        tvEdit = rootView.findViewById(R.id.tv_edit)
        tvLine = rootView.findViewById(R.id.tv_line)
        tvMove = rootView.findViewById(R.id.tv_move)
        tvClear = rootView.findViewById(R.id.tv_clear)
        tvInsert = rootView.findViewById(R.id.tv_insert)
        llShowText = rootView.findViewById(R.id.ll_showText)

        tvEdit?.shakeClickNoMsg {
            block?.invoke(EDIT)
        }
        tvLine?.shakeClickNoMsg {
            block?.invoke(LINE)
        }
        tvMove?.shakeClickNoMsg {
            block?.invoke(MOVE)
        }
        tvClear?.shakeClickNoMsg {
            block?.invoke(CLEAR)
        }
    }

    override fun show(view: View) {
        show(view, 0)
    }

    /**
     * The flags are read on each call, so changing isAbove or isInsert only takes effect at the
     * next show.
     */
    fun show(view: View, yoff: Int) {
        topTriangle?.visibility = if (isAbove) View.GONE else View.VISIBLE
        bottomTriangle?.visibility = if (isAbove) View.VISIBLE else View.GONE
        tvInsert?.visibility = if (isInsert) View.VISIBLE else View.GONE
        llShowText?.visibility = if (isInsert) View.GONE else View.VISIBLE
        // Measuring with UNSPECIFIED fills measuredWidth and measuredHeight before the window is
        // shown, and the placement math below depends on them.
        mRootView?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        bottomTriangle?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        if (isAbove.not()) {
            // Right-aligns the popup with the anchor; for example, an anchor 300 wide and a popup
            // 200 wide give an x offset of 100.
            showAsDropDown(view, view.width - (mRootView?.measuredWidth ?: 0), yoff)
        } else {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            // Centers the popup over the anchor; for example, an anchor at x 100 with width 200
            // and a popup of width 300 give 100 - (150 - 100) = 50.
            var x = location[0] - ((mRootView?.let { it.measuredWidth / 2 } ?: 0) - view.measuredWidth / 2)
            // The fallback of 24 is raw pixels, used only when there is no root view.
            val edge = mRootView?.resources?.getDimensionPixelOffset(R.dimen.dp_24) ?: 24
            val screenWidth = ScreenUtils.getScreenWidth(context)
            val rightBound = screenWidth - edge
            // For example, a screen width of 1080, an edge of 48 and a popup width of 300 give a
            // maxX of 732.
            val maxX = rightBound - (mRootView?.measuredWidth ?: 0)
            // Keep the popup inside the horizontal screen margins
            if (x < edge) {
                x = edge
            } else if (x > maxX) {
                x = maxX
            }
            // Puts the arrow tip at the anchor's top. The root view must be non-null here, or the !!
            // throws.
            val y = location[1] - mRootView?.measuredHeight!!

            showAtLocation(view, Gravity.NO_GRAVITY, x, y)
        }
        // The arrow is adjusted only once the window has its laid-out position; the listener
        // removes itself, so it runs once per show.
        mRootView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (topTriangle != null && bottomTriangle != null) {
                    PopupWindowUtil.autoAdjustArrowPos(mRootView, view, topTriangle, bottomTriangle, isAboveAnchor)
                }
                mRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener?) {
        super.setOnDismissListener(onDismissListener)
    }

    fun setBlock(block: ((Int) -> Unit)?) {
        this.block = block
    }

    fun getBlock(): ((Int) -> Unit)? {
        return block
    }

    override fun getUpArrowImage(): ImageView? = topTriangle


    override fun getDownArrowImage(): ImageView? = bottomTriangle

    /**
     * Reports the constructor flag, which show also uses to choose the visible arrow.
     */
    override fun isAboveAnchor(): Boolean = isAbove
}
