/*
 * Describes one flagged error and sorts it by matching t against two fixed labels. Only a spelling
 * or a grammar match needs drawing.
 */
package com.pribelio.widget.question.ai.bean

//错词或语法错
data class AiScoreResultCheck(
    val w: String?,
    val r: String?,
    val t: String?,
    val ty: String?,
    val e: String? = null,
    var source: String?
) {
    companion object {
        /**
         * 拼写错误
         */
        const val ERROR_TYPE_WORD = "拼写错误"

        /**
         * 语法错误
         */
        const val ERROR_TYPE_SYNTAX = "语法错误"
    }

    /**
     * 是否需要处理绘制逻辑的错误，错词 或者语法错误
     */
    fun isNeedHandleDraw(): Boolean {
        return isWordSpelling() || isWordSyntax()
    }

    /**
     * 拼写错误
     */
    fun isWordSpelling(): Boolean {
        // The comparison is exact and null-safe, so a null t gives false.
        return ERROR_TYPE_WORD == t
    }

    /**
     * 语法错误
     */
    fun isWordSyntax(): Boolean {
        return ERROR_TYPE_SYNTAX == t
    }
}
