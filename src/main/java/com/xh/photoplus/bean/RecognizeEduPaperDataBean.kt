/*
 * Holds algo_version and requestId strings plus the list of Page objects.
 */
package com.xh.photoplus.bean

data class RecognizeEduPaperDataBean(
    val algo_version: String,
    val page_list: List<Page>,
    val requestId: String
)
