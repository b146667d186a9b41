/*
 * Paints translucent highlight boxes over an image for OCR words: words flagged wrong, words
 * listed as removed, and an optional selected word. Setting drawData caches the OCR image width.
 * onDraw turns that width into the factor that maps word rectangles to canvas pixels before any
 * box is drawn. Each box is computed into the one reused mRect and painted with the one shared
 * Paint, whose color is swapped on every call.
 */
package com.xh.acldstu.module.work.v4.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect

import androidx.annotation.ColorInt

import com.pribelio.widget.question.ai.bean.AiScoreOcrResult
import com.pribelio.widget.question.ai.bean.OcrProofResult
import com.pribelio.widget.question.ai.bean.Word

/**
 * Ai Ocr Draw Helper
 *
 */
class AiOCRDrawHelper {

    private val ocrPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 1f
            style = Paint.Style.FILL
            color = Color.parseColor("#3DFF0000")
        }
    }

    /**
     * Each box is drawn enlarged about its own center by this factor, so a 100 px wide word box is
     * painted 110 px wide.
     */
    private val rectScale = 1.1f
    private var ocrWidth: Int = -1
    private var ocrHeight: Int = -1
    private var mScaling: Float = 1f // wordRect缩放到canvas的缩放比例
    private val mRect = Rect()

    /**
     * 通过单行词组获取单行的顶部坐标
     */
    fun getTopByWord(word: Word): Int {
        // mScaling is only refreshed in onDraw, so before the first draw this uses 1f and the top
        // is in OCR-image coordinates.
        word.getRect(mRect, mScaling)
        return mRect.top
    }

    var drawData: DrawData? = null
        set(value) {
            field = value
            // A null value or missing metadata leaves -1, which makes onDraw return without
            // drawing.
            ocrWidth = value?.ocrResult?.metadata?.width ?: -1
            ocrHeight = value?.ocrResult?.metadata?.height ?: -1
        }

    var config: DrawConfig = DrawConfig()

    fun onDraw(canvas: Canvas, width: Int, height: Int) {
        val data = drawData ?: return
        if (ocrWidth <= 0) return
        if (width <= 0 || height <= 0) return
        // Example: a 1080 px wide view over a 2160 px wide OCR image gives 0.5.
        mScaling = width * 1f / ocrWidth
        val config = this.config
        // 绘制OCR纠错结果
        drawOcrWord(data, canvas, width, height)
        // Drawn after the error boxes so the selected word lies on top of them.
        config.showWord?.let {
            drawWord(canvas, it, config.selectWordColor)
        }

    }

    private fun drawOcrWord(data: DrawData, canvas: Canvas, width: Int, height: Int) {
        val ocrProofResult = data.ocrProofResult
        ocrProofResult.paragraphList.forEach {
            it.words.forEach { word ->
                if (word.wrongWord) {
                    drawWord(canvas, word, config.wrongWordColor)
                }
            }
        }
        ocrProofResult.removeWordList.forEach {
            drawWord(canvas, it, config.removeWordColor)
        }
    }

    private fun drawWord(canvas: Canvas, word: Word, @ColorInt color: Int) {
        word.getRect(mRect, mScaling)
        // Words whose rectangle comes out empty are skipped.
        if (mRect.isEmpty) return
        val rectScale = this.rectScale
        if (rectScale != 1f) {
            // The save is paired with the restore below so the enlargement does not carry over to
            // later boxes.
            canvas.save()
            canvas.scale(rectScale, rectScale, mRect.centerX().toFloat(), mRect.centerY().toFloat())
        }
        ocrPaint.color = color
        canvas.drawRect(mRect, ocrPaint)
        if (rectScale != 1f) {
            canvas.restore()
        }
    }

    /**
     * 绘制数据
     *
     * @property ocrResult AI 评分，原始OCR数据
     * @property ocrProofResult 纠错以后的OCR结果
     */
    data class DrawData(val ocrResult: AiScoreOcrResult, val ocrProofResult: OcrProofResult)

    /**
     * 绘制配置
     *
     * @property showWord 需要突出显示的词组
     * @property selectWordColor 突出显示词组的颜色
     * @property removeWordColor 被移除字符的显示颜色
     * @property wrongWordColor 错误字符的显示颜色
     */
    data class DrawConfig(
        var showWord: Word? = null,
        var selectWordColor: Int = Color.parseColor("#3DFF0000"),
        var removeWordColor: Int = Color.parseColor("#3DFF0000"),
        var wrongWordColor: Int = Color.parseColor("#53FD8C00"),
    )
}
