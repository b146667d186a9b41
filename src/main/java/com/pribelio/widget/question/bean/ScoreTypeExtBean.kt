/*
 * Holds a written score with optional display text, a tchProof integer and a long question score.
 */
package com.pribelio.widget.question.bean

data class ScoreTypeExtBean(var writeScore: Double, var writeScoreText: String?, val tchProof: Int, var questionScore: Long)
