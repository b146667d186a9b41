/*
 * Same shape as Po but a distinct type, so not interchangeable.
 */
package com.xh.photoplus.bean

data class PoX(
    val x: Int,
    val y: Int
)
