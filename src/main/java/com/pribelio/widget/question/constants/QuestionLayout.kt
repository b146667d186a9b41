/*
 * getType turns a stored int into a layout, falling back to DEFAULT for null or any unmatched
 * value.
 */
package com.pribelio.widget.question.constants

/** 题目布局（存库时为 value） */
enum class QuestionLayout(val value: Int) {
    DEFAULT(0);

    companion object {
        @JvmStatic
        fun getType(value: Int?): QuestionLayout = values().firstOrNull { it.value == value } ?: DEFAULT
    }
}
