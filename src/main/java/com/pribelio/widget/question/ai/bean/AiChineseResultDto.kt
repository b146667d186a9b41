/*
 * Holds an AI Chinese essay correction result and chooses which spell-check list to use.
 * getSpellChecksForUse asks the private helper to flatten every error of spellChecksNew into one
 * list, tagging each error with its sentence, and returns spellChecks instead when that list is
 * empty.
 */
package com.pribelio.widget.question.ai.bean

data class AiChineseResultDto(
    val spellChecks: List<AiScoreResultCheck>?,
    val spellChecksNew: List<AiSpellCheckNew>?,
    val compositionDiagnosisSub: CompositionDiagnosisSubResult?,
    val compositionEvaluation: CompositionEvaluationResult?,
    val statementOptimizationChinese: StatementOptimizationChineseResult?,
    val smartCorrectionChinese : SmartCorrectionChineseResult?,
    val smartCorrection : SmartCorrection?,
    val statementOptimization: String?,
    val ocrResult: String?,
    var original: String?,
    var sample: String?,
    var essayTitle: String?,
    var errDesc: String?,
    var sampleTTSText:String?,
    var sampleTTSUrl:String?,
    var statementOptimizationTTSText:String?,
    var statementOptimizationTTSUrl:String?,
    var spellTTSText:String?,
    var spellTTSUrl:String?
) {

    fun getSpellChecksForUse():List<AiScoreResultCheck>?{
        // An empty flattened list turns into null here, so a spellChecksNew that is null or has
        // only empty errors falls back to spellChecks.
        val spellChecksNew = getSpellChecksNewSpellChecks().takeIf { it.isNullOrEmpty().not() }
        return spellChecksNew ?: spellChecks
    }

    private fun getSpellChecksNewSpellChecks(): List<AiScoreResultCheck>? {
        val spellChecksNewSpellChecks = mutableListOf<AiScoreResultCheck>()
        spellChecksNew?.forEach { spellCheckNew ->
            val sentence = spellCheckNew.sentence
            val errorsCheck = spellCheckNew.errors
            if (errorsCheck.isNullOrEmpty()) {
                //如果是空直接过了 非空走下面拼接逻辑就好
                return@forEach
            }
            // Writes source onto the existing error objects, so the entries inside spellChecksNew
            // are changed too.
            errorsCheck.forEach { check ->
                check.source = sentence
            }
            spellChecksNewSpellChecks.addAll(errorsCheck)
        }
        return spellChecksNewSpellChecks
    }
}
