/*
 * Gives every error-book list item the same 5dp inset on all four sides.
 */
package com.xh.acldstu.module.errorbook.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.xh.acldlib.utils.DensityHelper

/**
 * description ErrorBookListDecoration
 * 错题本列表的间距装饰
 */
class ErrorBookListDecoration : RecyclerView.ItemDecoration() {

    /**
     * The offsets don't depend on position, so two neighbouring items end up 10dp apart (5dp each)
     * while the list edges get only 5dp.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        //spacing 为5dp转换后的像素值
        val spacing = DensityHelper.dp2px(5f)
        val padding = DensityHelper.dp2px(24f)
        //设置四周的间距，间距为spacing的宽度
        outRect.left = spacing
        outRect.right = spacing
        outRect.top = spacing
        outRect.bottom = spacing
        val itemPosition = parent.getChildLayoutPosition(view)
    }
}
