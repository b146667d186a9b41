/*
 * Caps the height this LinearLayout is measured with. The constructor reads a maxHeight dimension
 * from the XML attributes, and onMeasure shrinks the incoming height spec to that cap before the
 * normal LinearLayout measuring runs.
 */
package com.xh.tagsclassifications.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.tagsclassifications.R

class MaxHeightLinearLayout : LinearLayout {

    /**
     * A value of -2 means there is no cap. It is also the default when the attribute is absent,
     * because getDimension falls back to -2F, which converts to -2.
     */
    var maxHeight = -2;

    constructor(context: Context) : this(context, null) {
        AppMethodBeat.i(93435);
        AppMethodBeat.o(93435);
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        AppMethodBeat.i(93432);
        context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout).run {
            maxHeight =
                getDimension(R.styleable.MaxHeightLinearLayout_maxHeight, -2F).toInt();
            recycle()
        }
        AppMethodBeat.o(93432);
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        AppMethodBeat.i(93436);
        if (maxHeight != -2) {
            val size = MeasureSpec.getSize((heightMeasureSpec))
            // Only a larger spec is clamped, and its mode is kept. With maxHeight 500, an AT_MOST
            // 800 spec becomes AT_MOST 500, while a 300 spec passes through unchanged.
            if (size > maxHeight) {
                val mode = MeasureSpec.getMode(heightMeasureSpec)
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, mode)
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        AppMethodBeat.o(93436);
    }
}
