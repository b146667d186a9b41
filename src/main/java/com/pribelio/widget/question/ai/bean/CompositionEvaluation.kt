/*
 * Holds one deserialized composition evaluation and rescales its score onto a question's own full
 * marks. getRealScore returns null without a score, 0.0 when the score or total is not positive,
 * and otherwise caps the score at the total before scaling.
 */
package com.pribelio.widget.question.ai.bean

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.component.base.utils.NumberUtil
import com.pribelio.component.base.utils.ScoreConvertUtil

data class CompositionEvaluation(
        @SerializedName("Sub-items") val items: List<Item>?,
        val a: String?,
        val b: String?,
        val e: List<String>?,
        val scores: Double?,
        val totalScore: Double?,
        val title: String?,
        val w: List<String>?
) {

    fun getRealScore(answerScore: Long): Double? {
        // Each return path below closes this trace with the matching o call for the same id.
        AppMethodBeat.i(95345)
        val score: Double = scores ?: run {
            AppMethodBeat.o(95345)
            return null
        }
        // Full marks default to 60 when the evaluation does not report them
        val tScore = totalScore ?: 60.0
        if (score <= 0) {
            AppMethodBeat.o(95345)
            return 0.0
        }
        if (tScore <= 0) {
            AppMethodBeat.o(95345)
            return 0.0
        }
        // For example, a score of 75 against the default total of 60 is capped to 60 before
        // scaling.
        val value = NumberUtil.get1PointDouble((if (score > tScore) tScore else score) * ScoreConvertUtil.format(answerScore) / ScoreConvertUtil.format(tScore))
        AppMethodBeat.o(95345)
        return value
    }
}
