/*
 * Chinese essay correction payload: a title, an essay title and nullable correction sections.
 */
package com.pribelio.widget.question.ai.bean

import java.io.Serializable

data class SmartCorrectionChinese(
    val sections: List<SectionsDTO?>?,
    val title: String?,
    val essay_title: String?
) : Serializable
