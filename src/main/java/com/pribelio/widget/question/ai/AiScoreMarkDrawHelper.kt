/*
 * Draws AI scoring marks over a scanned answer image onto a caller-supplied Canvas, scaling OCR
 * word boxes down or up to the view's width. Setting drawData caches the OCR image size, and
 * onDraw then uses it to compute one scale factor shared by every drawing step. DrawConfig decides
 * whether OCR word outlines and check marks are painted. Check marks come from checkList when it
 * has entries, otherwise from chineseCheckList. Each word rectangle is written into a single
 * reused Rect before it is drawn.
 */
package com.pribelio.widget.question.ai

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.xhcore.common.util.DensityUtil
import com.pribelio.widget.question.ai.bean.AiScoreOcrResult
import com.pribelio.widget.question.bean.AiJsonBean

/**
 * Each public entry and early exit calls AppMethodBeat.o with the same id as its matching
 * AppMethodBeat.i, so the calls stay paired on every return path.
 */
class AiScoreMarkDrawHelper {


    init {
        AppMethodBeat.i(96708)
        AppMethodBeat.o(96708)
    }


    /**
     * 绘制数据
     */
    var drawData: DrawData? = null
        set(value) {
            AppMethodBeat.i(96712)
            // Missing metadata or a missing width leaves -1 here, which makes onDraw skip all
            // drawing until data with a positive width is set.
            ocrWidth = value?.ocrResult?.metadata?.width ?: -1
            ocrHeight = value?.ocrResult?.metadata?.height ?: -1
            field = value
            AppMethodBeat.o(96712)
        }


    /**
     * Read again on every onDraw, so flag changes show up on the next draw without resetting
     * drawData.
     */
    var config: DrawConfig = DrawConfig()

    /**
     * Thin blue outline used only by drawOcr to frame every recognised word.
     */
    private val ocrPaint by lazy {
        AppMethodBeat.i(94597)
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 1f
            style = Paint.Style.STROKE
            color = Color.BLUE
        }.let {
            AppMethodBeat.o(94597)
            return@lazy it
        }
    }

    /**
     * 拼写错误
     */
    private val wordSpellingPaint by lazy {
        AppMethodBeat.i(88070)
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 6f
            style = Paint.Style.FILL
            // Translucent red fill, shared by spelling errors in drawCheck and by isError words in
            // drawChineseCheck.
            color = Color.parseColor("#3DFF0000")
        }.let {
            AppMethodBeat.o(88070)
            return@lazy it
        }
    }
    /**
     * Grows the error highlight around the word's centre, e.g. a 100×40 box is painted as 110×44.
     */
    private val wordSpellingScale = 1.1f

    /**
     * 语法错误
     */
    private val wordSyntaxPaint by lazy {
        AppMethodBeat.i(82860)
        Paint().apply {
            isAntiAlias = true
            // The stroke width also sets the underline bar's height and corner radius in both
            // check methods.
            strokeWidth = DensityUtil.dp2px(1.5f).toFloat()
            style = Paint.Style.STROKE
            color = Color.parseColor("#F23D3D")
        }.let {
            AppMethodBeat.o(82860)
            return@lazy it
        }
    }
    /**
     * Pixels, not dp: underlines are shifted 6 px below the word's bottom edge through a temporary
     * canvas translate.
     */
    private val wordSyntaxLineOffset = 6f

    private var ocrWidth: Int = -1
    private var ocrHeight: Int = -1
    /**
     * View width divided by OCR width, recomputed at the start of each onDraw and passed to every
     * getRect call.
     */
    private var mScaling = 1f
    /**
     * Scratch rectangle overwritten by getRect for each word, so it only holds the current word
     * while that word is drawn.
     */
    private var mRect = Rect()


    fun onDraw(canvas: Canvas, width: Int, height: Int) {
        AppMethodBeat.i(96714)
        val data = drawData ?: run {
            AppMethodBeat.o(96714)
            return
        }
        // Checked before dividing by ocrWidth below, so the scale factor is never computed from
        // zero or -1.
        if (ocrWidth <= 0) {
            AppMethodBeat.o(96714)
            return
        }
        if (width <= 0 || height <= 0) {
            AppMethodBeat.o(96714)
            return
        }
        // Only the width ratio is used for both axes, e.g. a 1080 px view over a 2160 px OCR image
        // gives 0.5.
        mScaling = width * 1f / ocrWidth
        config.run {
            if (showOcr) {
                drawOcr(data, canvas, width, height)
            }
            if (showCheck) {
                // A non-empty checkList selects drawCheck, and a null or empty one falls back to
                // drawChineseCheck, so only one list is drawn per frame.
                data.checkList?.let {
                    if (it.isEmpty()) {
                        drawChineseCheck(data, canvas, width, height)
                    } else {
                        drawCheck(data, canvas, width, height)
                    }
                } ?: drawChineseCheck(data, canvas, width, height)
            }
        }


        AppMethodBeat.o(96714)
    }


    private fun drawOcr(data: DrawData, canvas: Canvas, width: Int, height: Int) {
        AppMethodBeat.i(96715)
        val readResult = data.ocrResult.readResult ?: run {
            AppMethodBeat.o(96715)
            return
        }
        readResult.blocks?.forEach { block ->
            block.lines?.forEach { line ->
                line.words?.forEach { word ->
                    word.getRect(mRect, mScaling)
                    // Words whose scaled box has no area are skipped instead of drawing a
                    // degenerate outline.
                    if (!mRect.isEmpty) {
                        canvas.drawRect(mRect, ocrPaint)
                    }
                }
            }
        }
        AppMethodBeat.o(96715)
    }


    /**
     * Spelling errors get a filled, enlarged highlight, and every other check gets a straight
     * underline bar.
     */
    private fun drawCheck(data: DrawData, canvas: Canvas, width: Int, height: Int) {
        AppMethodBeat.i(96716)
        val checkList = data.checkList ?: run {
            AppMethodBeat.o(96716)
            return
        }
        if (checkList.isEmpty()) {
            AppMethodBeat.o(96716)
            return
        }
        checkList.forEach { drawData ->
            val check = drawData.aiScoreResultCheck
            drawData.wordDrawList.forEach { wordData ->
                wordData.getRect(mRect, mScaling)
                if (mRect.isEmpty) {
                    return@forEach
                }
                if (check.isWordSpelling()) {
                    var isScale = false
                    if (wordSpellingScale != 1f) {
                        isScale = true
                        // The save/restore pair keeps the scale local to this one rectangle, so
                        // later words are not enlarged cumulatively.
                        canvas.save()
                        canvas.scale(
                            wordSpellingScale, wordSpellingScale,
                            mRect.centerX().toFloat(), mRect.centerY().toFloat()
                        )
                    }

                    canvas.drawRect(mRect, wordSpellingPaint)

                    if (isScale) {
                        canvas.restore()
                    }
                    // Ends this word only, so a spelling-flagged word never also gets an
                    // underline.
                    return@forEach
                }

                var isTranslate = false
                if (wordSyntaxLineOffset != 0f) {
                    isTranslate = true
                    canvas.save()
                    canvas.translate(0f, wordSyntaxLineOffset)
                }


                // Because wordSyntaxPaint strokes, this outlines a bar one stroke width tall
                // starting at the word's bottom edge, with corners rounded by the same width.
                canvas.drawRoundRect(
                    mRect.left.toFloat(),
                    mRect.bottom.toFloat(),
                    mRect.right.toFloat(),
                    mRect.bottom + wordSyntaxPaint.strokeWidth,
                    wordSyntaxPaint.strokeWidth,
                    wordSyntaxPaint.strokeWidth,
                    wordSyntaxPaint
                )

                if (isTranslate) {
                    canvas.restore()
                }
            }
        }
        AppMethodBeat.o(96716)
    }

    /**
     * For each word, isError is checked first and gets the highlight, then isWeak gets a straight
     * underline, and anything else gets a wavy underline.
     */
    private fun drawChineseCheck(data: DrawData, canvas: Canvas, width: Int, height: Int) {
        AppMethodBeat.i(96717)
        val chineseCheckList = data.chineseCheckList ?: run {
            AppMethodBeat.o(96717)
            return
        }
        if (chineseCheckList.isEmpty()) {
            AppMethodBeat.o(96717)
            return
        }
        chineseCheckList.forEach { drawData ->
            val check = drawData.check
            drawData.wordDrawList.forEach { wordData ->
                wordData.getRect(mRect, mScaling)
                if (mRect.isEmpty) {
                    return@forEach
                }
                if (check.isError) {
                    var isScale = false
                    if (wordSpellingScale != 1f) {
                        isScale = true
                        canvas.save()
                        canvas.scale(
                            wordSpellingScale, wordSpellingScale,
                            mRect.centerX().toFloat(), mRect.centerY().toFloat()
                        )
                    }

                    canvas.drawRect(mRect, wordSpellingPaint)

                    if (isScale) {
                        canvas.restore()
                    }
                    return@forEach
                }
                if (check.isWeak) {
                    var isTranslate = false
                    if (wordSyntaxLineOffset != 0f) {
                        isTranslate = true
                        canvas.save()
                        canvas.translate(0f, wordSyntaxLineOffset)
                    }


                    canvas.drawRoundRect(
                        mRect.left.toFloat(),
                        mRect.bottom.toFloat(),
                        mRect.right.toFloat(),
                        mRect.bottom + wordSyntaxPaint.strokeWidth,
                        wordSyntaxPaint.strokeWidth,
                        wordSyntaxPaint.strokeWidth,
                        wordSyntaxPaint
                    )

                    if (isTranslate) {
                        canvas.restore()
                    }
                    return@forEach
                }
                var isTranslate = false
                if (wordSyntaxLineOffset != 0f) {
                    isTranslate = true
                    canvas.save()
                    canvas.translate(0f, wordSyntaxLineOffset)
                }

                // wavy underline below the word
                val path = Path()
                val lx = mRect.left
                val ly = mRect.bottom
                val len = mRect.right - mRect.left
                path.moveTo(lx.toFloat(), (ly + 2).toFloat());
                // One point every 4 px, with y cycling +2, 0, +2, +4 below the bottom edge, e.g.
                // len 18 runs i 0..3 to x offsets 0, 4, 8 and 12.
                for (i in 0 until len / 4) {
                    val mod = i % 4;
                    if (mod == 1) {
                        path.lineTo(lx + i * 4f, ly.toFloat());
                    } else if (mod == 3) {
                        path.lineTo(lx + i * 4f, ly + 4f);
                    } else {
                        path.lineTo(lx + i * 4f, ly + 2f);
                    }
                }
                // Extends the wave to the right edge when the width is not a multiple of 4, e.g.
                // len 18 adds a final point at x offset 18 and y +2.
                if (len % 4 != 0) {
                    path.lineTo(lx.toFloat() + len, ly + 2f);
                }
                canvas.drawPath(path, wordSyntaxPaint);

                if (isTranslate) {
                    canvas.restore()
                }
            }
        }
        AppMethodBeat.o(96717)
    }

    /**
     * Carries the word-level OCR result that sets the scale, plus the check lists that onDraw
     * chooses between.
     */
    data class DrawData(
        val aiJsonBean: AiJsonBean,
        val ocrResult: AiScoreOcrResult,
        var checkList: List<AiScoreMarkDataHelper.AiScoreResultCheckDrawData>? = null,
        var chineseCheckList: List<AiChineseScoreMarkDataHelper.AiChineseScoreResultCheckDrawData>? = null
    ) {
        init {
            AppMethodBeat.i(94743)
            AppMethodBeat.o(94743)
        }
    }

    /**
     * By default check marks are drawn and OCR word outlines are hidden.
     */
    data class DrawConfig(
        var showOcr: Boolean = false,
        var showCheck: Boolean = true
    )
}
