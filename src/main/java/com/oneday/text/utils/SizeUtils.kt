package com.oneday.text.utils

/**
 * Sizes of question content: CSS sizes and images fitted into the room they have.
 */
object SizeUtils {

    /**
     * Reads a CSS size ("16px", "12pt", "1.5em", "20") as pixels at mdpi; 0 when unreadable.
     */
    fun sizeToFloat(size: String?): Float {
        val s = size?.trim()?.lowercase() ?: return 0f
        val (number, factor) = when {
            s.endsWith("px") -> s.dropLast(2) to 1f
            s.endsWith("pt") -> s.dropLast(2) to 4f / 3f
            s.endsWith("em") -> s.dropLast(2) to 16f
            else -> s to 1f
        }
        return (number.trim().toFloatOrNull() ?: return 0f) * factor
    }

    /**
     * The pixel size of an image of [width] x [height] dp at [density], shrunk with its aspect
     * kept to fit [maxWidth] x [maxHeight] (a bound of 0 or less does not limit). A size that is
     * not positive gives {0, 0}.
     */
    fun adaptationDimens(width: Int, height: Int, density: Float, maxWidth: Int, maxHeight: Int): IntArray {
        if (width <= 0 || height <= 0) {
            return intArrayOf(0, 0)
        }
        var w = width * density
        var h = height * density
        if (maxWidth > 0 && w > maxWidth) {
            h = h * maxWidth / w
            w = maxWidth.toFloat()
        }
        if (maxHeight > 0 && h > maxHeight) {
            w = w * maxHeight / h
            h = maxHeight.toFloat()
        }
        return intArrayOf(Math.round(w), Math.round(h))
    }
}
