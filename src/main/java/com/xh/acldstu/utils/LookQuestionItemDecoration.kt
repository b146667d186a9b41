/*
 * Draws a 1-pixel divider in color_fo under list items of a RecyclerView, leaving the last two
 * adapter items without one. getItemOffsets reserves the pixel below each qualifying item.
 * onDrawOver paints a rectangle into that gap across the padded width, using the same position
 * rule so the gap and the line match.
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

class LookQuestionItemDecoration : RecyclerView.ItemDecoration(){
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
            //只绘制屏幕上出现的itemView
            for (i in 0 until childCount) {
                val position = parent.getChildAdapterPosition(parent.getChildAt(i))
                // Skips views with no adapter position (negative) and the final two items; for
                // example, with 10 items, positions 0 to 7 get a line and positions 8 and 9 do
                // not.
                if (position < 0 || position >= (parent.adapter?.itemCount ?: 0) - 2) continue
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

        // The offset is only reserved under a LinearLayoutManager, while onDrawOver draws whatever
        // the layout manager is.
        if (parent.layoutManager is LinearLayoutManager && childCount > 0) {
            var canBeOffset = false
            if (itemPosition >= 0) {
                if (itemPosition < childCount - 2) {
                    canBeOffset = true
                }
            }
            if (canBeOffset) {
                outRect.bottom = space // 设分割线的高度
            }
        }
    }
}
