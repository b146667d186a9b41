/*
 * Describes one recognized word by its text, line and corner polygon, with word and line indices
 * at -1 until init sets them; isSame matches words by index when both have one, otherwise by their
 * four corners.
 */
package com.pribelio.widget.question.ai.bean

import android.graphics.Rect

data class Word(
    val boundingPolygon: List<BoundingPolygon>?,
    var text: String?,
    var line: Int,
    var wordIndex: Int = -1,
    var lineIndex: Int = -1,
    var wrongWord: Boolean = false,
) {
    /**
     * Writes the scaled bounds into the caller's rect through BoundingPolygonHelper; with no
     * polygon the rect is left unchanged.
     */
    fun getRect(rect: Rect, scaling: Float = 1f) {
        boundingPolygon?.run {
            with(BoundingPolygonHelper) { this@run.getRect(rect, scaling) }
        }
    }

    fun setupWrong(wrongWord: Boolean) {
        this.wrongWord = wrongWord
    }

    fun isNewVersion(): Boolean {
        return wordIndex != -1
    }

    fun init(wordIndex: Int, lineIndex: Int) {
        this.wordIndex = wordIndex
        this.lineIndex = lineIndex
    }

    fun isSame(other: Word): Boolean {
        // wordIndex 相同
        if (wordIndex != -1 && other.wordIndex != -1) {
            return wordIndex == other.wordIndex
        }
        // boundingPolygon 相同
        if (getLeftTop() != other.getLeftTop()) {
            return false
        }
        if (getRightTop() != other.getRightTop()) {
            return false
        }
        if (getRightBottom() != other.getRightBottom()) {
            return false
        }
        if (getLeftBottom() != other.getLeftBottom()) {
            return false
        }
        return true
    }

    fun getLeftTop(): BoundingPolygon? {
        return boundingPolygon?.getOrNull(0)
    }

    fun getRightTop(): BoundingPolygon? {
        return boundingPolygon?.getOrNull(1)
    }

    fun getRightBottom(): BoundingPolygon? {
        return boundingPolygon?.getOrNull(2)
    }

    fun getLeftBottom(): BoundingPolygon? {
        return boundingPolygon?.getOrNull(3)
    }
}
