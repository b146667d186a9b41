/*
 * Models a recognized text line that holds its own words or, once childLineList is non-empty,
 * merges child lines and reads words and leaf lines from them. Lines match by lineIndex alone,
 * which stays -1 until initLineIndex sets it.
 */
package com.pribelio.widget.question.ai.bean

import android.graphics.Rect

data class Line(
    val boundingPolygon: List<BoundingPolygon>?,
    var text: String?,
    var words: MutableList<Word>?,
    var lineIndex: Int = -1,
    var childLineList: MutableList<Line>?
) {

    fun isSame(line: Line): Boolean {
        return lineIndex == line.lineIndex
    }

    fun initLineIndex(lineIndex: Int) {
        this.lineIndex = lineIndex
    }

    fun getRect(rect: Rect, scaling: Float = 1.0f) {
        boundingPolygon?.let { with(BoundingPolygonHelper) { it.getRect(rect, scaling) } }
    }

    fun isMergeNewLine(): Boolean {
        return !this.childLineList.isNullOrEmpty()
    }

    fun getAllWord(): MutableList<Word>? {
        return if (isMergeNewLine()) {
            // Only each child's own words are taken, one level deep, while getAllLine recurses
            // through nested children.
            childLineList?.flatMap { it.words ?: mutableListOf() }?.toMutableList()
        } else {
            words
        }
    }

    fun getAllLine(list: MutableList<Line>) {
        if (isMergeNewLine()){
            childLineList?.forEach {
                it.getAllLine(list)
            }
        }else{
            list.add(this)
        }
    }

    fun getFirstWordByX(rect: Rect): Word? {
        return getAllWord()?.minByOrNull {
            // Fills the shared rect for every word, so afterwards it holds the last word's bounds.
            it.getRect(rect)
            rect.left
        }
    }

    fun isChildLine(line: Line): Boolean {
        return childLineList?.firstOrNull { it.lineIndex == line.lineIndex } != null
    }
}
