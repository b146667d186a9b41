package com.xh.photoplus.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表项之间的间距：horizontal 为左右、vertical 为上下，首项前不留
 */
class DividerItemMarginDecoration(private val vertical: Int, private val horizontal: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position > 0) {
            outRect.left = horizontal
            outRect.top = vertical
        }
    }
}
