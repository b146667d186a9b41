/*
 * Measures an image view so it keeps the aspect ratio given by setInitSize. Until both sizes are
 * positive, it measures like a normal ImageView.
 */
package com.xh.acldstu.module.errorbook.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

class ScaleImageView : ImageView {

    private var initWidth: Int = 0
    private var initHeight: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)


    /**
     * The values only take effect on the next measure pass; this method does not request one.
     */
    fun setInitSize(initWidth: Int, initHeight: Int) {
        this.initWidth = initWidth
        this.initHeight = initHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (this.initWidth <= 0 || this.initHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        var specWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        var specHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        // Example: an initial size of 200x100 gives a scale of 0.5, so a 600 px width spec yields
        // a height of 300. With a width spec of 0, the spec height is kept unchanged.
        val scale = this.initHeight.toFloat() / this.initWidth.toFloat()
        if (specWidth > 0) {
            specHeight = (specWidth.toFloat() * scale).toInt()
        }
        setMeasuredDimension(specWidth, specHeight)
    }
}
