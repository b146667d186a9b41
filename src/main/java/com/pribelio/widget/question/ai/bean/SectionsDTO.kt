/*
 * Holds a labeled group of items; its type string marks it as a correction, weak-sentence or
 * good-sentence section.
 */
package com.pribelio.widget.question.ai.bean

data class SectionsDTO(
    val items: List<ItemsDTO?>?,
    val label: String?,
    val type: String?
){
    fun isError(): Boolean {
        return type == "correction"
    }
    fun isWeak(): Boolean {
        return type == "weak_sentence"
    }
    fun isGood(): Boolean {
        return type == "good_sentence"
    }
}
