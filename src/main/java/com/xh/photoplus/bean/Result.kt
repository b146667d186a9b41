/*
 * Carries the origin width and height, with an optional image list that defaults to null.
 */
package com.xh.photoplus.bean

data class Result(
    val origin_width: Int,
    val origin_height: Int,
    val image_list: List<Image>? = null
)
