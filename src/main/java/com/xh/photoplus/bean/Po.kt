/*
 * Immutable pair of integers x and y with data-class value equality.
 */
package com.xh.photoplus.bean

data class Po(
    val x: Int,
    val y: Int
)
