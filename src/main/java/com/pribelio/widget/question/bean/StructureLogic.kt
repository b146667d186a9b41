/*
 * Carries four nullable text fields for structure, logic, transition and paragraph organization.
 */
package com.pribelio.widget.question.bean

data class StructureLogic(
        val structure: String?,
        val logic: String?,
        val transition: String?,
        val paragraph_organization: String?
)
