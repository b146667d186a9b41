/*
 * Shows an image with AI score marks painted over it. Each draw first paints the image, then
 * passes the canvas and the view's current size to a lazily created mark helper. That helper's
 * data and config are replaced through bindDrawData or changed in place through updateConfig.
 */
package com.pribelio.widget.question.ai.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView
import com.pribelio.widget.question.ai.AiScoreMarkDrawHelper

class AiScoreImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(context, attrs) {

    private val aiScoreMarkDrawHelper by lazy { AiScoreMarkDrawHelper() }

    fun bindDrawData(
        drawData: AiScoreMarkDrawHelper.DrawData?,
        config: AiScoreMarkDrawHelper.DrawConfig = AiScoreMarkDrawHelper.DrawConfig()
    ) {
        // Both fields are replaced together, and postInvalidate requests a redraw even from a
        // non-UI thread.
        aiScoreMarkDrawHelper.drawData = drawData
        aiScoreMarkDrawHelper.config = config
        postInvalidate()
    }

    fun updateConfig(block: (config: AiScoreMarkDrawHelper.DrawConfig) -> Unit) {
        // Without a config, the block is skipped and no redraw happens.
        aiScoreMarkDrawHelper.config?.let {
            block.invoke(it)
            postInvalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The image is drawn first so that the marks sit above it.
        super.onDraw(canvas)
        aiScoreMarkDrawHelper.onDraw(canvas, width, height)
    }

}
