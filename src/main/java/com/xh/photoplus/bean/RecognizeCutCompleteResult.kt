/*
 * Groups an image path string with its list of RecognizeCutBean entries.
 */
package com.xh.photoplus.bean

data class RecognizeCutCompleteResult(
    val imgPath:String,
    val maskResultData: List<RecognizeCutBean>
)
