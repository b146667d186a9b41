package com.oneday.text.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface

/**
 * Draws formulas of question content. The formula engine is not part of this build, so a
 * formula is drawn as its readable text (\frac{a}{b} as a/b, \sqrt{x} as √x, commands such as
 * \times as their signs).
 */
object ImgUtils {

    private val SYMBOLS = linkedMapOf(
        "\\left" to "", "\\right" to "",
        "\\times" to "×", "\\div" to "÷", "\\pm" to "±", "\\cdot" to "·", "\\leq" to "≤",
        "\\geq" to "≥", "\\le" to "≤", "\\ge" to "≥", "\\neq" to "≠", "\\approx" to "≈",
        "\\pi" to "π", "\\alpha" to "α", "\\beta" to "β", "\\angle" to "∠", "\\degree" to "°",
        "\\circ" to "°", "\\triangle" to "△", "\\infty" to "∞",
        "\\%" to "%", "\\ " to " "
    )

    /**
     * The readable text of a LaTeX formula.
     */
    fun latexToText(latex: String): String {
        var s = latex
        val frac = Regex("\\\\d?frac\\{([^{}]*)\\}\\{([^{}]*)\\}")
        while (frac.containsMatchIn(s)) {
            s = frac.replace(s) { "${it.groupValues[1]}/${it.groupValues[2]}" }
        }
        s = Regex("\\\\sqrt\\{([^{}]*)\\}").replace(s) { "√${it.groupValues[1]}" }
        for ((k, v) in SYMBOLS) {
            s = s.replace(k, v)
        }
        s = Regex("\\\\[a-zA-Z]+").replace(s, "")
        return s.replace("{", "").replace("}", "").trim()
    }

    /**
     * A bitmap of the formula in [color] at [textSize] x [ratio] px, or null for an empty formula.
     */
    fun latex2Bitmap(latex: String?, color: Int, style: Int, textSize: Float, typeface: Typeface?, ratio: Float): Bitmap? {
        if (latex.isNullOrBlank()) {
            return null
        }
        val text = latexToText(latex)
        if (text.isEmpty()) {
            return null
        }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = color
        paint.textSize = textSize * (if (ratio > 0) ratio else 1f)
        if (typeface != null || style != Typeface.NORMAL) {
            paint.typeface = Typeface.create(typeface, style)
        }
        val fm = paint.fontMetrics
        val width = Math.max(1, Math.ceil(paint.measureText(text).toDouble()).toInt())
        val height = Math.max(1, Math.ceil((fm.bottom - fm.top).toDouble()).toInt())
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawText(text, 0f, -fm.top, paint)
        return bitmap
    }
}
