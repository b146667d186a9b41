/*
 * Sets per-item spacing by holder type: NumHolder cells get side gaps derived from the grid's span
 * count plus fixed top and bottom gaps, TitleHolder rows get only a top gap, and any other holder
 * keeps zero offsets. Sizes are converted from dp on every call.
 */
package com.xh.acldlib.liftview

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xh.acldlib.liftview.adapter.holder.NumHolder
import com.xh.acldlib.liftview.adapter.holder.TitleHolder
import com.xh.acldlib.utils.DensityHelper

class CommonDecoration(var margin: Float?) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.getChildViewHolder(view)
        val pos = parent.getChildAdapterPosition(view)
        val horizontal: Int = DensityHelper.dp2px(20f)
        val vertical: Int = DensityHelper.dp2px(10f)
        val paddingEdge: Int = DensityHelper.dp2px(30F)
        val limitMargin = DensityHelper.dp2px(8F) // 给单元格留一点空白，这个按照设计需求来定
        when (holder) {
            is NumHolder -> {
                //数字水平间隔
                val numH: Int = DensityHelper.dp2px(15f)
                //数字项宽度
                val numV: Int = DensityHelper.dp2px(40f)
                (parent.layoutManager as GridLayoutManager).let {
                    //这里根据切割的份数十决定水平与垂直间隔
                    if (it.spanCount == 10) {
                        // Assumes the parent uses a GridLayoutManager, since the cast throws
                        // otherwise. The width left after the edge padding and the cells is split
                        // into two halves per column, less limitMargin. For example, with width
                        // 1000 and sizes converting to 30, 40 and 8 px: (1000 - 60 - 400) / 20 - 8
                        // = 19, using integer division.
                        outRect.left = (parent.width - paddingEdge * 2 - it.spanCount * numV) / (2 * it.spanCount) - limitMargin
                        outRect.right = outRect.left
                    } else {
                        outRect.left = numH - limitMargin
                        outRect.right = outRect.left
                    }
                    outRect.top = vertical
                    outRect.bottom = vertical - DensityHelper.dp2px(6F)
                }
            }
            //  TitleHolder item 之间距 垂直 20
            is TitleHolder -> {
                // The item at adapter position 0 gets the smaller vertical top gap, and later
                // titles get the larger one.
                if (pos != 0) {
                    outRect.top = horizontal
                } else {
                    outRect.top = vertical
                }
            }
        }
    }
}
