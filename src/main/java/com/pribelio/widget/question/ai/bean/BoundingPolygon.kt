/*
 * Holds one polygon vertex as nullable integer x and y coordinates.
 */
package com.pribelio.widget.question.ai.bean

data class BoundingPolygon(
    val x: Int?,
    val y: Int?
)
