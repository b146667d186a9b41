/*
 * Answer record holding bbox, num with correction flag, text, words.
 */
package com.xh.acldlib.bean

data class Answer(
        val bbox: List<Int>,
        val num: Int,
        val num_corrected: Boolean,
        val text: String,
        val words: List<Word>
)
