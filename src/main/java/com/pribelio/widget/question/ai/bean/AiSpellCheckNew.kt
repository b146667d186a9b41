/*
 * Groups a sentence, its id and its AiScoreResultCheck errors, all nullable.
 */
package com.pribelio.widget.question.ai.bean

data class AiSpellCheckNew(val sentence: String?, val errors: List<AiScoreResultCheck>?, val sentence_id: Long?)
