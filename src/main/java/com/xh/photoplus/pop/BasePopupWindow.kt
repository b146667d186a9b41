/*
 * Base popup window that inflates its layout and places it against an anchor view. A layout id
 * must be set before createPopup runs. showAtAnchorView creates the popup if needed and measures
 * the content unconstrained. It then turns the gravity codes into offsets for showAsDropDown,
 * whose origin is the anchor's bottom-left corner.
 */
package com.xh.photoplus.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.LayoutRes

/**
 * 弹窗基类：setMLayoutId 给布局，createPopup() 加载布局后回调 onPopupWindowViewCreated，
 * showAtAnchorView 按相对锚点的位置显示，关闭时回调 onPopupWindowDismiss
 */
abstract class BasePopupWindow(val context: Context) : PopupWindow() {

    @LayoutRes
    private var layoutId = 0

    fun setMLayoutId(@LayoutRes layoutId: Int) {
        this.layoutId = layoutId
    }

    open fun onPopupWindowViewCreated(contentView: View) {}

    open fun onPopupWindowDismiss() {}

    fun createPopup(): BasePopupWindow {
        val view = LayoutInflater.from(context).inflate(layoutId, null, false)
        contentView = view
        // Only zero sizes become WRAP_CONTENT, so a size set before createPopup is kept.
        if (width == 0) width = ViewGroup.LayoutParams.WRAP_CONTENT
        if (height == 0) height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        // The transparent background, focus and outside touch together let a tap outside close the
        // popup.
        setBackgroundDrawable(ColorDrawable(0))
        setOnDismissListener { onPopupWindowDismiss() }
        onPopupWindowViewCreated(view)
        return this
    }

    /**
     * @param vertGravity 0 与锚点垂直居中，1 在锚点上方，2 在锚点下方，3 顶部对齐，4 底部对齐
     * @param horizGravity 0 与锚点水平居中，1 在锚点左侧，2 在锚点右侧，3 左对齐，4 右对齐
     */
    fun showAtAnchorView(anchor: View, vertGravity: Int, horizGravity: Int, x: Int, y: Int) {
        if (contentView == null) createPopup()
        val view = contentView
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // WRAP_CONTENT and MATCH_PARENT are negative, so they fall back to the measured size.
        val w = if (width > 0) width else view.measuredWidth
        val h = if (height > 0) height else view.measuredHeight
        // Code 3 and unknown codes add 0, which leaves the popup left-aligned with the anchor.
        val offsetX = x + when (horizGravity) {
            1 -> -w
            2 -> anchor.width
            4 -> anchor.width - w
            0 -> (anchor.width - w) / 2
            else -> 0
        }
        // With anchor height 40 and popup height 100: code 1 gives -140 (above), 0 gives -70
        // (centres match), 3 gives -40 (tops align) and 4 gives -100 (bottoms align). Code 2
        // leaves the popup below.
        val offsetY = y + when (vertGravity) {
            1 -> -(anchor.height + h)
            0 -> -(anchor.height + h) / 2
            3 -> -anchor.height
            4 -> -h
            else -> 0
        }
        showAsDropDown(anchor, offsetX, offsetY)
    }
}
