/*
 * Carries three nullable text fields for rhetorical devices, creative thinking and dialectical
 * ability.
 */
package com.pribelio.widget.question.bean

data class ThinkingImprovement(
        val rhetorical_devices: String?,
        val creative_thinking: String?,
        val dialectical_ability: String?
)
