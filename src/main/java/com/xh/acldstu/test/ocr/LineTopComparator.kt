/*
 * Orders Line objects by the top edge of their rectangles, smallest first. Both reads go into the
 * one Rect passed in, which is left holding line2's rectangle after each comparison.
 */
package com.xh.acldstu.test.ocr

import android.graphics.Rect

import com.pribelio.widget.question.ai.bean.Line

/**
 * 按行排序的比较器
 * */
class LineTopComparator(private val rect: Rect) : Comparator<Line> {

    override fun compare(line1: Line, line2: Line): Int {
        line1.getRect(rect)
        val line1Top = rect.top

        line2.getRect(rect)
        val line2Top = rect.top

        return line1Top.compareTo(line2Top)
    }
}
