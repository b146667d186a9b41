package com.xh.questiontype.utils

/**
 * The keyword that question content highlights while the student searches.
 */
class QTQuestionContentKeyword private constructor() {

    var keyword: String? = ""

    companion object {
        private val INSTANCE = QTQuestionContentKeyword()

        @JvmStatic
        fun getInstance(): QTQuestionContentKeyword = INSTANCE
    }
}
