/*
 * Serializable record of one revision: original text, revised text and the reason.
 */
package com.pribelio.widget.question.bean

import java.io.Serializable

data class Change(
    /**
     * 原文中需要修改的部分 [可多处文本]
     */
    val original: String?,

    /**
     * 修改后的文本
     */
    val revised: String?,

    /**
     * 修改原因
     */
    val reason: String?
):Serializable
