/*
 * Mutable answer record; every field is nullable and defaults to null.
 */
package com.xh.photoplus.bean

data class AnswerBean(
    var bbox: List<Int>? = null,
    var num: Int? = null,
    var text: String? = null,
    var words: List<WordBean>? = null
)
