/*
 * Holds the nullable fields of an AI result, several of them mutable; spellChecksForUse flattens
 * the per-sentence spellChecksNew errors and falls back to the older spellChecks list.
 */
package com.pribelio.widget.question.ai.bean

data class AiResultDto(
    //错误文本列表
    val spellChecks: List<AiScoreResultCheck>?,

    //新 错误文本列表
    val spellChecksNew: List<AiSpellCheckNew>?,

    //修正后的文本、星级
    val smartCorrection: SmartCorrection?,

    //表述优化
    val statementOptimization: String?,

    // OCR 结果
    val ocrResult: String?,

    //用户作答文本
    var original: String?,

    //参考答案
    var sample: String?,

    //补充信息
    var errDesc: String?,

    var sampleTTSText: String?,
    var sampleTTSUrl: String?,
    var statementOptimizationTTSText: String?,
    var statementOptimizationTTSUrl: String?,
    var spellTTSText: String?,
    var spellTTSUrl: String?
) {
    /**
     * Recomputed on every read; an empty flattened list counts as absent, so a null or error-free
     * spellChecksNew yields spellChecks.
     */
    val spellChecksForUse: List<AiScoreResultCheck>?
        get() {
            val newChecks = spellChecksNewSpellChecks.takeIf { it.isNotEmpty() }
            return newChecks ?: spellChecks
        }

    private val spellChecksNewSpellChecks: List<AiScoreResultCheck>
        get() {
            val spellChecks = mutableListOf<AiScoreResultCheck>()
            spellChecksNew?.forEach {
                val sentence = it.sentence
                val errors = it.errors
                if (errors.isNullOrEmpty()) return@forEach
                // Mutates each shared error object to tag it with its sentence; for example,
                // sentence A with two errors adds two entries, both with source A.
                errors.forEach { error ->
                    error.source = sentence
                }
                spellChecks.addAll(errors)
            }
            return spellChecks
        }
}
