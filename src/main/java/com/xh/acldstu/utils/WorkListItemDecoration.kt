/*
 * Adds a 1-pixel divider in color_fo beneath RecyclerView items. getItemOffsets reserves the gap
 * under each item except the last adapter item, and onDrawOver paints a rectangle into that gap
 * across the padded width.
 */
package com.xh.acldstu.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xh.acldstu.R
import com.xh.acldstu.module.XhStuApplication

class WorkListItemDecoration: RecyclerView.ItemDecoration() {

    private val space = 1
    private val dividerPaint: Paint = Paint()

    init {
        dividerPaint.color = ContextCompat.getColor(XhStuApplication.mContext, R.color.color_fo)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount

        // 分割线的左右边界
        val childStartX = parent.paddingLeft.toFloat()
        val childEndX = (parent.width - parent.paddingRight).toFloat()

        if (childCount > 0) {
            // Draws under every attached child except the last one on screen, judged by view order
            // rather than adapter position; with 5 children visible, lines go under children 0 to
            // 3.
            for (i in 0 until childCount - 1) {
                // 开始绘制的位置 top
                val childTop = parent.getChildAt(i).bottom.toFloat()
                // 结束绘制的位置 bottom 就是 top + 分割线高度
                val childBottom: Float = childTop + space

                c.drawRect(childStartX, childTop, childEndX, childBottom, dividerPaint)
            }

        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)  // item position
        val childCount = parent.adapter?.itemCount ?: 0

        if (parent.layoutManager is LinearLayoutManager && childCount > 0) {
            var canBeOffset = false
            if (itemPosition >= 0) {
                // With 6 items, positions 0 to 4 get the offset and position 5, the last one, gets
                // none; a view with no adapter position (-1) also gets none.
                if (itemPosition < childCount - 1) {
                    canBeOffset = true
                }
            }
            if (canBeOffset) {
                outRect.bottom = space // 设分割线的高度
            }
        }
    }
}
