/*
 * Immutable image record; only position is nullable, and it defaults to null.
 */
package com.xh.photoplus.bean

data class Image(
    val cropped_width: Int,
    val cropped_height: Int,
    val image: String,
    val position: List<Int>? = null,
    val angle: Int
)
