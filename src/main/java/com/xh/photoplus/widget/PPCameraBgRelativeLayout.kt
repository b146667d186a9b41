/*
 * Draws an optional grid of evenly spaced lines behind a RelativeLayout's children, set up from
 * XML attributes read once in init. onLayout caches the view size whenever the layout changes.
 * onDraw draws the grid only after a non-zero size has been cached, so nothing is drawn before the
 * first layout pass. The line counts exclude the edges: n lines split a side into n + 1 equal
 * gaps.
 */
package com.xh.photoplus.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.R
import com.xh.xhcore.common.util.DensityUtil

class PPCameraBgRelativeLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private val mIsNeedGridLine: Boolean
    private val mHorizontalLines: Int
    private val mVerticalLines: Int
    private val mHorizontalLinePadding: Int
    private val mVerticalLinePadding: Int
    private val mBgPaint: Paint
    private var mBgWidth = 0
    private var mBgHeight = 0

    init {
        AppMethodBeat.i(128740)
        // ViewGroups skip onDraw by default, and without this call the grid would never be
        // painted.
        setWillNotDraw(false)
        val a = context.obtainStyledAttributes(attrs, R.styleable.PPCameraBgRelativeLayout)
        // Missing attributes give a visible grid of 4 lines each way, with no end padding.
        mIsNeedGridLine = a.getBoolean(R.styleable.PPCameraBgRelativeLayout_need_grid_line, true)
        mHorizontalLines = a.getInt(R.styleable.PPCameraBgRelativeLayout_horizontal_lines, 4)
        mVerticalLines = a.getInt(R.styleable.PPCameraBgRelativeLayout_vertical_lines, 4)
        mHorizontalLinePadding = a.getDimensionPixelSize(R.styleable.PPCameraBgRelativeLayout_horizontal_line_padding, 0)
        mVerticalLinePadding = a.getDimensionPixelSize(R.styleable.PPCameraBgRelativeLayout_vertical_line_padding, 0)
        mBgPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
        mBgPaint.style = Paint.Style.FILL
        mBgPaint.color = a.getColor(R.styleable.PPCameraBgRelativeLayout_grid_line_color, DEF_COLOR)
        mBgPaint.strokeWidth = a.getDimension(R.styleable.PPCameraBgRelativeLayout_grid_line_size, DEF_WIDTH)
        a.recycle()
        AppMethodBeat.o(128740)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        AppMethodBeat.i(128742)
        super.onLayout(changed, l, t, r, b)
        if (changed) {
            mBgWidth = width
            mBgHeight = height
        }
        AppMethodBeat.o(128742)
    }

    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(128743)
        super.onDraw(canvas)
        if (mIsNeedGridLine && mBgWidth != 0 && mBgHeight != 0) {
            onDrawGridLine(canvas)
        }
        AppMethodBeat.o(128743)
    }

    private fun onDrawGridLine(canvas: Canvas) {
        AppMethodBeat.i(128744)
        // A zero or negative count in either direction suppresses the whole grid, not just that
        // direction.
        if (mHorizontalLines <= 0 || mVerticalLines <= 0) {
            AppMethodBeat.o(128744)
            return
        }
        val hPadding = mHorizontalLinePadding.toFloat()
        val wPadding = mVerticalLinePadding.toFloat()
        // mHorizontalLines sets the number of vertical lines spread across the width. Integer
        // division truncates the step: a width of 503 with 4 lines gives 503 / 5 = 100, so the
        // lines fall at x = 100, 200, 300 and 400.
        val wLineStep = (mBgWidth / (mHorizontalLines + 1)).toFloat()
        val hLineStep = (mBgHeight / (mVerticalLines + 1)).toFloat()
        val wStartPoint = wPadding
        // Vertical lines run the full height, less mVerticalLinePadding at the top and at the
        // bottom.
        val wEndPoint = mBgHeight - wPadding
        for (i in 1..mHorizontalLines) {
            val pointX = i * wLineStep
            canvas.drawLine(pointX, wStartPoint, pointX, wEndPoint, mBgPaint)
        }
        val hStartPoint = hPadding
        // Horizontal lines run the full width, less mHorizontalLinePadding at each side.
        val hEndPoint = mBgWidth - hPadding
        for (i in 1..mVerticalLines) {
            val pointY = i * hLineStep
            canvas.drawLine(hStartPoint, pointY, hEndPoint, pointY, mBgPaint)
        }
        AppMethodBeat.o(128744)
    }

    companion object {
        /**
         * These are the line color and the 0.5dp line width used when the XML does not set them.
         */
        private val DEF_COLOR = Color.parseColor("#B2FFFFFF")
        private val DEF_WIDTH = DensityUtil.dp2px(0.5f).toFloat()
    }
}
