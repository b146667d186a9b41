/*
 * Converts between Point arrays and interleaved [x0, y0, x1, y1, ...] float arrays in both
 * directions. Null or empty input gives null either way. Floats are rounded back to integer
 * coordinates.
 */
package com.xh.photoplus.util

import android.graphics.Point
import kotlin.math.roundToInt

/**
 * 描述：矩阵工具类
 */
object PPMatrixUtils {
    val TAG = PPMatrixUtils::class.java.simpleName

    /**
     * 将点数组转换为 [x0, y0, x1, y1, ...] 形式的浮点数组
     */
    fun pointArray2FloatArray(arrayPoints: Array<Point>?): FloatArray? {
        if (arrayPoints == null || arrayPoints.isEmpty()) {
            return null
        }
        val result = FloatArray(arrayPoints.size * 2)
        arrayPoints.forEachIndexed { index, point ->
            result[index * 2] = point.x.toFloat()
            result[index * 2 + 1] = point.y.toFloat()
        }
        return result
    }

    fun floatArray2PointArray(floatArray: FloatArray?): Array<Point>? {
        if (floatArray == null || floatArray.isEmpty()) {
            return null
        }
        // shr 1 halves the length, so an odd trailing value is ignored; a length of 5 yields 2
        // points.
        val result = Array<Point>(floatArray.size shr 1) { Point(0, 0) }
        (0 until result.size).forEach { index ->
            val x = floatArray[index * 2].roundToInt()
            val y = floatArray[index * 2 + 1].roundToInt()
            result[index].set(x, y)
        }
        return result
    }
}
