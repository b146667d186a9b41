/*
 * Draws debug overlays of OCR proofreading results onto an Android Canvas. The overlays are line
 * and word boxes, removed lines, merge groups, per-line horizontal guides, merged lines with their
 * wrong words, and paragraph boxes. The caller sets drawData, which caches the OCR image size, and
 * drawConfig, then calls onDraw with the view size. onDraw derives one scale factor from view
 * width over OCR width and passes it to every getRect call. All passes write into the same shared
 * Rect fields, so one draw must finish before the next starts.
 */
package com.xh.acldstu.test.ocr

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import com.pribelio.widget.question.ai.bean.Line

class OCProofDrawHelper {

    /**
     * Flags that switch each overlay on. A null drawConfig behaves as all false, because every
     * check compares the flag with true.
     */
    data class DrawConfig(
        var drawLine: Boolean = false,// 行框
        var drawWord: Boolean = false,// 字框
        var drawRemoveLine: Boolean = false,// 删除的行
        var drawLineCalc: Boolean = false,
        var drawIntersectionCalc: Boolean = false,
        var drawLineMergeCalc: Boolean = false,
        var drawLineMergeResult: Boolean = false,
        var drawParagraphResult: Boolean = false
    )

    var drawData: OCRProofHelper.Result? = null
        set(value) {
            val metadata = value?.aiScoreOcrResult?.metadata
            // Any null along the chain gives -1, and onDraw then returns without drawing because
            // it requires ocrWidth > 0.
            ocrWidth = if (value == null || value.aiScoreOcrResult == null || metadata == null) -1 else metadata.width
            // Falls back to -1 the same way as the width.
            ocrHeight = value?.aiScoreOcrResult?.metadata?.height ?: -1
            field = value
        }

    var drawConfig: DrawConfig? = null

    private var ocrWidth = -1
    private var ocrHeight = -1

    /**
     * View pixels per OCR pixel, recomputed on every onDraw from widths only. For example, a view
     * 1080 wide over an OCR width of 2160 gives 0.5.
     */
    private var mScaling = 1.0f

    private val ocrPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 1.0f
            style = Paint.Style.STROKE
            color = Color.BLUE
        }
    }
    private val ocrRemovePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 1.0f
            style = Paint.Style.STROKE
            color = Color.RED
        }
    }
    /**
     * Color and stroke width are reassigned before every drawRect in drawIntersectionCalcResult,
     * so the values set here are only initial.
     */
    private val ocrIntersectionCalcPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 1.0f
            style = Paint.Style.STROKE
            color = Color.RED
        }
    }
    /**
     * Color and stroke width are overwritten on each drawLineCalc call: 2px blue for a base line,
     * 1px red otherwise.
     */
    private val ocrLineCalcPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 1.0f
            style = Paint.Style.FILL
            color = Color.RED
        }
    }
    private val ocrLineCalcMergePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 1.0f
            style = Paint.Style.STROKE
            color = Color.BLUE
        }
    }
    private val ocrWrongWordPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 1.0f
            style = Paint.Style.STROKE
            color = Color.RED
        }
    }
    private val ocrParagraphResultPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 2.0f
            style = Paint.Style.STROKE
            color = Color.GREEN
        }
    }

    /**
     * Scratch rect that each getRect overwrites, so its value is only good until the next getRect
     * or set on it.
     */
    private var mRect = Rect()
    /**
     * Kept apart from mRect, so drawLineCalc never disturbs a rect that a caller still holds in
     * mRect.
     */
    private var mLineCalcRect = Rect()


    fun onDraw(canvas: Canvas, width: Int, height: Int) {
        val drawData = drawData ?: return
        // Guards the division below against a zero or missing OCR width.
        if (ocrWidth <= 0) return
        mScaling = width.toFloat() * 1.0f / ocrWidth
        // Word and line boxes are painted first, and each enabled overlay is then drawn over them
        // in this order.
        drawOcrWord(canvas, drawData, width, height)
        if (drawConfig?.drawIntersectionCalc == true) drawIntersectionCalcResult(canvas, drawData, width, height)
        if (drawConfig?.drawLineCalc == true) drawForecastLine(canvas, drawData, width, height)
        if (drawConfig?.drawLineMergeCalc == true) drawLineMergeCalc(canvas, drawData, width, height)
        if (drawConfig?.drawLineMergeResult == true) drawLineMergeResult(canvas, drawData, width, height)
        if (drawConfig?.drawParagraphResult == true) drawParagraphResult(canvas, drawData, width, height)
    }

    private fun drawOcrWord(canvas: Canvas, drawData: OCRProofHelper.Result, width: Int, height: Int) {
        val allLine = drawData.allLine ?: return
        allLine.forEach {
            drawLineWord(canvas, drawData, it)
        }
    }

    private fun drawLineWord(canvas: Canvas, drawData: OCRProofHelper.Result, it: Line) {
        // A removed line draws only its word boxes in red, and only with drawRemoveLine. A kept
        // line gets a blue line box with drawLine and blue word boxes with drawWord.
        val remove = drawData.isRemove(it)
        if (remove) {
            if (drawConfig?.drawRemoveLine == true) drawLineWod(canvas, it, true)
        } else {
            it.getRect(mRect, mScaling)
            if (!mRect.isEmpty && drawConfig?.drawLine == true) {
                canvas.drawRect(mRect, ocrPaint)
            }
            if (drawConfig?.drawWord == true) {
                drawLineWod(canvas, it, false)
            }
        }
    }

    private fun drawLineWod(canvas: Canvas, it: Line, isRemove: Boolean) {
        it.words?.forEach { one ->
            one.getRect(mRect, mScaling)
            if (!mRect.isEmpty) {
                canvas.drawRect(mRect, if (isRemove) ocrRemovePaint else ocrPaint)
            }
        }
    }

    private fun drawIntersectionCalcResult(canvas: Canvas, drawData: OCRProofHelper.Result, width: Int, height: Int) {
        val intersectionCalcResult = drawData.intersectionCalcResult ?: return
        intersectionCalcResult.needMergeLineList.forEach {
            // Bounds start inverted so the first non-empty line box sets them. If no box is
            // non-empty, the padded rect below has left > right and is skipped as empty.
            var left = width
            var top = height
            var right = 0
            var bottom = 0
            it.lineList.forEach { line ->
                line.getRect(mRect, mScaling)
                if (!mRect.isEmpty) {
                    left = left.coerceAtMost(mRect.left)
                    top = top.coerceAtMost(mRect.top)
                    right = right.coerceAtLeast(mRect.right)
                    bottom = bottom.coerceAtLeast(mRect.bottom)

                    // Each member line is outlined in blue, and the padded union of the group is
                    // outlined in red afterwards.
                    ocrIntersectionCalcPaint.color = Color.BLUE
                    ocrIntersectionCalcPaint.strokeWidth = 1.0f
                    canvas.drawRect(mRect, ocrIntersectionCalcPaint)
                }
            }

            // Pads the union by 2px and clamps it to the view. For example, boxes (100,50,300,80)
            // and (120,90,280,120) union to (100,50,300,120) and become (98,48,302,122).
            mRect.set((left - 2).coerceAtLeast(0), (top - 2).coerceAtLeast(0), (right + 2).coerceAtMost(width), (bottom + 2).coerceAtMost(height))
            if (!mRect.isEmpty) {
                ocrIntersectionCalcPaint.color = Color.RED
                ocrIntersectionCalcPaint.strokeWidth = 1.0f
                canvas.drawRect(mRect, ocrIntersectionCalcPaint)
            }
        }
    }

    private fun drawForecastLine(canvas: Canvas, drawData: OCRProofHelper.Result, width: Int, height: Int) {
        val lineCalcResult = drawData.lineCalcResult ?: return
        lineCalcResult.mergeLineList.forEach {
            // 画基准线
            drawLineCalc(canvas, it.baseLine, true, width, height)
            // 画合并行
            it.mergeLineList.forEach { line ->
                drawLineCalc(canvas, line, false, width, height)
            }
        }
    }

    private fun drawLineMergeCalc(canvas: Canvas, drawData: OCRProofHelper.Result, width: Int, height: Int) {
        val lineCalcResult = drawData.lineCalcResult ?: return
        lineCalcResult.mergeLineList.forEach {
            // 画基准线
            it.getRect(mRect, mScaling)
            // Skips only this entry, and also skips its realBaseLine guide.
            if (mRect.isEmpty) return@forEach
            canvas.drawRect(mRect, ocrLineCalcMergePaint)

            drawLineCalc(canvas, it.realBaseLine, true, width, height)
        }
    }

    private fun drawLineMergeResult(canvas: Canvas, drawData: OCRProofHelper.Result, width: Int, height: Int) {
        val lineMergeResult = drawData.lineMergeResult ?: return
        lineMergeResult.realLineList.forEach {
            // 画基准线
            it.baseLine.getRect(mRect, mScaling)
            // An empty base-line box skips the whole entry, including its wrong-word boxes.
            if (mRect.isEmpty) return@forEach
            canvas.drawRect(mRect, ocrLineCalcMergePaint)

            // 画文字
            it.words.forEach { word ->
                if (word.wrongWord) {
                    word.getRect(mRect, mScaling)
                    if (!mRect.isEmpty) {
                        canvas.drawRect(mRect, ocrWrongWordPaint)
                    }
                }
            }
        }
    }

    private fun drawParagraphResult(canvas: Canvas, drawData: OCRProofHelper.Result, width: Int, height: Int) {
        val paragraphResult = drawData.paragraphResult ?: return
        paragraphResult.paragraphList.forEach {
            it.getRect(mRect, mScaling)
            // Paragraph boxes use a 2px green stroke, so they stand out over the 1px overlays.
            if (!mRect.isEmpty)
                canvas.drawRect(mRect, ocrParagraphResultPaint)
        }
    }

    private fun drawLineCalc(canvas: Canvas, line: Line, isBaseLine: Boolean, width: Int, height: Int) {
        if (isBaseLine) {
            ocrLineCalcPaint.strokeWidth = 2.0f
            ocrLineCalcPaint.color = Color.BLUE
        } else {
            ocrLineCalcPaint.strokeWidth = 1.0f
            ocrLineCalcPaint.color = Color.RED
        }
        line.getRect(mLineCalcRect, mScaling)
        // The guide sits at the box's vertical centre and spans x = 0 to the view width. For
        // example, a box with top 100 and bottom 140 draws at y = 120.
        val top = mLineCalcRect.centerY().toFloat()
        canvas.drawLine(0f, top, width.toFloat(), top, ocrLineCalcPaint)
    }
}
