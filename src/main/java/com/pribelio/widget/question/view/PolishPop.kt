/*
 * Shows a polish suggestion in a popup near a given on-screen rect. Each public show call inflates
 * a fresh content view and sets the popup size. It fills the view from an ADTO (original sentence
 * plus explanation lines) or an ItemsDTO (original text only), then measures it and places it
 * below the rect, or above when there is no room. createView must run before the private show,
 * because the measurement reads the width it sets.
 */
package com.pribelio.widget.question.view

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.xh.questiontype.ext.ViewExt.gone
import com.xh.questiontype.ext.ViewExt.visible
import com.xh.xhcore.common.util.DensityUtil
import com.pribelio.widget.question.R
import com.pribelio.widget.question.ai.bean.ADTO
import com.pribelio.widget.question.ai.bean.ItemsDTO

/**
 * 润色建议
 */
class PolishPop : PopupWindow() {

    private fun createView(anchor: View): View {
        val view = LayoutInflater.from(anchor.context)
            .inflate(R.layout.pop_polish, null)
        contentView = view
        // Fixed 376dp width; height follows the content.
        width = DensityUtil.dp2px(376f)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        return view
    }

    private fun show(anchor: View, rect: Rect, view: View) {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isFocusable = true
        val screenHeight = anchor.resources.displayMetrics.heightPixels
        // Measured at the popup width only to get a height for choosing above or below.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.UNSPECIFIED
        )
        // Example: screen height 2000, rect bottom 1800 and height 400 overflow, so yPos becomes
        // rect.top 1700 - 400 = 1300; with rect.top 300 it would be -100 and clamps to 0.
        val measuredHeight = view.measuredHeight

        // 判断 PopupWindow 显示的位置
        // 期望的 PopupWindow 的高度
        var expectedHeight = measuredHeight

        // 尝试将 PopupWindow 显示在下方
        var yPos = rect.bottom

        // 检查是否有足够的空间放在下方
        if (yPos + expectedHeight > screenHeight) {
            // 尝试将 PopupWindow 显示在上方
            yPos = rect.top - expectedHeight

            // 检查是否有足够的空间放在上方
            if (yPos < 0) {
                // 如果放在上方也没有空间，贴着顶部显示
                yPos = 0
            }
        }

        // Also covers a negative rect.bottom when the popup fits below; x centres the popup on the
        // rect's midpoint and is not clamped.
        if (yPos < 0) {
            // 如果计算出的 yPos 为负数，则设置为 0
            yPos = 0
        }
        // 使用 showAtLocation 动态调整显示位置
        showAtLocation(
            anchor,
            Gravity.NO_GRAVITY,
            (rect.left + rect.right) / 2 - width / 2,
            yPos
        )
    }

    fun show(anchor: View, rect: Rect, change: ADTO) {
        val view = createView(anchor)
        initView(view, change)
        show(anchor, rect, view)
    }

    fun show(anchor: View, rect: Rect, item: ItemsDTO) {
        val view = createView(anchor)
        initView(view, item)
        show(anchor, rect, view)
    }

    private fun initView(view: View, change: ADTO) {
        val tvReason = view.findViewById<TextView>(R.id.tv_reason)
        val tvOriginal = view.findViewById<TextView>(R.id.tv_original)
        // The original sentence row is hidden when that content is null or empty.
        if (change.original_content.isNullOrEmpty()) {
            tvOriginal.gone()
        } else {
            tvOriginal.visible()
            tvOriginal.text = "原句：\n${change.original_content}"
        }
        // Explanation lines are joined with newlines; a null list gives empty text.
        tvReason.text = TextUtils.join("\n", change.explain ?: mutableListOf<String>())
    }

    private fun initView(view: View, item: ItemsDTO) {
        val tvReason = view.findViewById<TextView>(R.id.tv_reason)
        val tvOriginal = view.findViewById<TextView>(R.id.tv_original)

        // Only the original text shows here, so its margins are cleared once the reason row is
        // gone.
        tvReason.gone()
        (tvOriginal.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0,0,0,0)
        tvOriginal.text = "${item.original_text}"
    }
}
