package com.xh.acldlib.bean

/**
 *
 * @param bbox 文字bbox
 * @param text 当前文字
 */
data class Word(
    val bbox: List<Int>,
    val text: String
)
