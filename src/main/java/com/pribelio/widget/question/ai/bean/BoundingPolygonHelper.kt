/*
 * Turns a list of polygon vertices into an Android Rect, scaling each coordinate; absent vertices
 * or coordinates count as zero.
 */
package com.pribelio.widget.question.ai.bean

import android.graphics.Rect

object BoundingPolygonHelper {

    /**
     * Null yields 0, otherwise truncates toward zero: 101 at scaling 1.5 gives 151.
     */
    private fun Int?.toRealPx(scaling: Float = 1F): Int {
        if (this == null) return 0
        return (this * scaling).toInt()
    }

    /**
     *
     * 根据多边形顶点坐标获取简单矩形位置
     *
     * 顶点按 0 左上、1 右上、2 右下、3 左下 的顺序取值
     */
    fun List<BoundingPolygon>.getRect(rect: Rect, scaling: Float = 1F) {
        val r0 = getOrNull(0)
        val r1 = getOrNull(1)
        val r2 = getOrNull(2)
        val r3 = getOrNull(3)

        // Mutates the caller's rect; a missing vertex counts as 0, so it can pull left or top down
        // to 0.
        rect.left = minOf(r0?.x ?: 0, r3?.x ?: 0).toRealPx(scaling)
        rect.top = minOf(r0?.y ?: 0, r1?.y ?: 0).toRealPx(scaling)
        rect.right = maxOf(r1?.x ?: 0, r2?.x ?: 0).toRealPx(scaling)
        rect.bottom = maxOf(r2?.y ?: 0, r3?.y ?: 0).toRealPx(scaling)
    }

}
