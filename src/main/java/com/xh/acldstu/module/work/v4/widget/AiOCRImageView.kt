/*
 * An ImageView that draws its image and then overlays the highlight boxes from AiOCRDrawHelper.
 * bindDrawData replaces the data and config. updateConfig edits the config in place and scrolls a
 * bound NestedScrollView to the highlighted word. Both request a redraw afterwards.
 */
package com.xh.acldstu.module.work.v4.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView

import androidx.core.widget.NestedScrollView

import com.xh.acldlib.exception.dp2px
import com.xh.acldstu.module.work.v4.widget.AiOCRDrawHelper.DrawConfig
import com.xh.acldstu.module.work.v4.widget.AiOCRDrawHelper.DrawData

class AiOCRImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ImageView(context, attrs) {

    private var mScrollView: NestedScrollView? = null

    private val aiOCRDrawHelper: AiOCRDrawHelper by lazy { AiOCRDrawHelper() }

    fun bindScrollView(scrollView: NestedScrollView?) {
        this.mScrollView = scrollView
    }

    fun bindDrawData(
        drawData: DrawData,
        config: DrawConfig = DrawConfig(),
    ) {
        aiOCRDrawHelper.apply {
            this.drawData = drawData
            this.config = config
        }
        // postInvalidate may be called from any thread.
        postInvalidate()
    }

    fun updateConfig(block: DrawConfig.() -> Unit) {
        aiOCRDrawHelper.config.apply(block)
        aiOCRDrawHelper.config.showWord?.let {
            // The top comes from the scaling of the last draw, so it matches the screen only after
            // the view has drawn once.
            val targetTop = aiOCRDrawHelper.getTopByWord(it)
            // Leaves a 24 dp margin above the word and never scrolls above 0. Example: a top of 30
            // with a 48 px margin gives 0.
            val scrollY = (targetTop - 24f.dp2px()).coerceAtLeast(0)
            mScrollView?.smoothScrollTo(0, scrollY)
        }
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The image is drawn first so the boxes appear over it.
        super.onDraw(canvas)
        aiOCRDrawHelper.onDraw(canvas, width, height)
    }


}
