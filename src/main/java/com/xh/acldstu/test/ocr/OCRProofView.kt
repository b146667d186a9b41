/*
 * An ImageView that hands the drawing of scoring results to a lazily created OCProofDrawHelper.
 * bindData sets the data and config, clearDrawData drops only the data, and updateConfig edits the
 * config in place; each asks for a redraw, so onDraw passes the canvas and view size to the
 * helper.
 */
package com.xh.acldstu.test.ocr

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView

/**
 * @desc 用于显示判分内容的view
 */
class OCRProofView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ImageView(context, attrs) {

    private val drawHelper by lazy {
        OCProofDrawHelper()
    }

    fun bindData(drawData: OCRProofHelper.Result, drawConfig: OCProofDrawHelper.DrawConfig) {
        drawHelper.drawData = drawData
        drawHelper.drawConfig = drawConfig
        postInvalidate()
    }


    fun clearDrawData(){
        drawHelper.drawData = null
        postInvalidate()
    }

    fun updateConfig(block: OCProofDrawHelper.DrawConfig.() -> Unit) {
        // Until bindData has set a config, the block is not run and no redraw happens.
        drawHelper.drawConfig?.apply {
            block(this)
            postInvalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawHelper.onDraw(canvas, width, height)
    }
}
