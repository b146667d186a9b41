/*
 * Pairs a theme with its ideas; either field may be null.
 */
package com.pribelio.widget.question.bean

data class ContentTheme(
    /**
     * 主题
     */
    val theme: String?,
    /**
     * 构思
     */
    val ideas: String?
)
