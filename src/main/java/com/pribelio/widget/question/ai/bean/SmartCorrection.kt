/*
 * Holds an AI grading result: a raw score out of its own total, a word count, and per-dimension
 * result entries. getRealScore rescales the raw score onto the question's own answer score.
 * ResultDTO tells which grading dimension an entry belongs to by comparing its type with fixed
 * constants.
 */
package com.pribelio.widget.question.ai.bean

import com.pribelio.component.base.utils.NumberUtil
import com.pribelio.component.base.utils.ScoreConvertUtil
import java.io.Serializable
import kotlin.math.min

data class SmartCorrection(
    val score: Double?,
    val totalScore: Double?,
    val wordCount: Int?,
    val result: List<ResultDTO>?
) : Serializable {

    /**
     * Returns null when either score is missing, and 0.0 when either score is zero or negative, so
     * callers must treat null apart from zero.
     */
    fun getRealScore(answerScore: Long): Double? {
        val score = score ?: return null
        val totalScore = totalScore ?: return null

        if (score > 0.0) {

            if (totalScore > 0.0) {
                // Caps the raw score at the total, so 12 of 10 gives a ratio of 1 and the full
                // converted answer score, then rounds through get1PointDouble.
                return NumberUtil.get1PointDouble(
                    (
                            min(
                                score,
                                totalScore
                            ) * ScoreConvertUtil.format(answerScore) / ScoreConvertUtil.format(
                                totalScore
                            )
                            )
                )
            }

            return 0.0
        }

        return 0.0
    }

    data class ResultDTO(
        val type: String?,
        val scores: Float?,
        val stars: Float?,
        val totalScore: Float?,
        val evaluation: String?
    ) : Serializable {


        //内容完整性
        fun isContentComplete(): Boolean {
            return CONTENT_COMPLETE == type
        }

        //词汇语法
        fun isVocabularyGrammar(): Boolean {
            return VOCABULARY_GRAMMAR == type
        }

        //语言组织
        fun isLanguageOorganization(): Boolean {
            return LANGUAGE_ORGANIZATION == type
        }

        //篇章结构
        fun isChapterStructure(): Boolean {
            return CHAPTER_STRUCTURE == type
        }


        companion object {

            const val CONTENT_COMPLETE = "内容完整性"
            const val VOCABULARY_GRAMMAR = "词汇语法"
            const val LANGUAGE_ORGANIZATION = "语言组织"
            const val CHAPTER_STRUCTURE = "篇章结构"
        }
    }
}
