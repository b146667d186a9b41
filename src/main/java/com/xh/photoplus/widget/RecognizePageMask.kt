/*
 * Paints one recognized region as a tinted rectangle with two 32dp controls centred in it, and
 * turns taps on those controls into listener calls. draw fills recognizeSelect.points and places
 * an edit icon, then either an add icon or the current number in a circle. It also records both
 * hit rectangles in editArea and addArea. checkOnClick tests a touch against those rectangles, so
 * it matches nothing until draw has run. A tap on the add area flips selectState between SELECT
 * and UNSELECT before the listener is told.
 */
package com.xh.photoplus.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.R
import com.xh.photoplus.bean.PPRecognizeSelectBean
import com.xh.photoplus.log.PPLog
import com.xh.xhcore.common.util.DensityUtil

class RecognizePageMask(var context: Context, var recognizeSelect: PPRecognizeSelectBean) {
    var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var editDrawable = context.resources.getDrawable(R.drawable.pp_ic_edit_round)
    var addDrawable = context.resources.getDrawable(R.drawable.pp_ic_add)

    val drawableSize = DensityUtil.dp2px(32F)
    var editArea: Rect = Rect()
    var addArea: Rect = Rect()

    init {
        AppMethodBeat.i(129222)
        paint.color = getColor(R.color.black_opaque_20)
        paint.style = Paint.Style.FILL
        textPaint.color = getColor(R.color.white)
        textPaint.style = Paint.Style.FILL
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = DensityUtil.dp2px(20F).toFloat()
        AppMethodBeat.o(129222)
    }

    fun draw(canvas: Canvas) {
        AppMethodBeat.i(129234)
        // Restoring at the end undoes both translates, so the caller's canvas is left as it was
        // given.
        canvas.save()
        paint.color = getBgColor()
        val rect = recognizeSelect.points
        canvas.drawRect(rect, paint)

        // The edit icon, a one-icon gap and the second control span three icon widths centred on
        // the rectangle. For example, with a centre x of 200 and size 32, startX is 152, the edit
        // icon covers 152–184 and the second control covers 216–248.
        val startX = (rect.left + rect.right) / 2 - drawableSize * 1.5f
        val startY = (rect.top + rect.bottom) / 2 - drawableSize * 0.5f
        canvas.translate(startX, startY)

        val drawableRect = Rect(0, 0, drawableSize, drawableSize)
        editDrawable.bounds = drawableRect
        editDrawable.draw(canvas)
        // Hit areas are stored in the same coordinates as the rectangle, before any translation.
        editArea.left = startX.toInt()
        editArea.top = startY.toInt()
        editArea.right = editArea.left + drawableSize
        editArea.bottom = editArea.top + drawableSize

        canvas.translate(drawableSize * 2f, 0f)

        // Zero shows the add icon; any other number is drawn inside a tinted circle.
        if (recognizeSelect.number == 0) {
            addDrawable.bounds = Rect(0, 0, drawableSize, drawableSize)
            addDrawable.draw(canvas)
        } else {
            val mOvalRect = RectF(drawableRect)
            // The background paint is reused here; draw sets its color again at the start of each
            // call.
            paint.color = getColor(R.color.color_333684f7)
            canvas.drawOval(mOvalRect, paint)
            val fr = textPaint.fontMetrics
            // Adding half the text height minus the descent to the circle's centre y puts the
            // text's vertical middle on that centre.
            val baseLineY = (fr.descent - fr.ascent) / 2 - fr.descent// 文字baseline
            canvas.drawText(recognizeSelect.number.toString(), (drawableRect.right / 2).toFloat(), drawableRect.bottom / 2 + baseLineY, textPaint)
        }
        // This offset of two icon widths matches the second translate, so the tap area lines up
        // with the drawn control.
        addArea.left = (editArea.left + drawableSize * 2f).toInt()
        addArea.top = startY.toInt()
        addArea.right = addArea.left + drawableSize
        addArea.bottom = addArea.top + drawableSize
        canvas.restore()
        AppMethodBeat.o(129234)
    }

    fun getBgColor(): Int {
        AppMethodBeat.i(129236)
        // Only SELECT gets the highlight tint; every other state, including DELETE and UN_CONFIRM,
        // uses the dim black.
        val color = if (recognizeSelect.selectState == SELECT) {
            getColor(R.color.color_333684f7)
        } else {
            getColor(R.color.black_opaque_20)
        }
        AppMethodBeat.o(129236)
        return color
    }

    private fun getColor(id: Int): Int {
        AppMethodBeat.i(129238)
        val color = context.resources.getColor(id)
        AppMethodBeat.o(129238)
        return color
    }

    var onMaskClickListener: ((recognizeSelect: PPRecognizeSelectBean, editClick: Boolean) -> Unit)? = null
    fun checkOnClick(e: MotionEvent): Boolean {
        AppMethodBeat.i(129239)
        var handled = false
        // Comparisons are strict, so touches exactly on an edge miss. The edit area is tested
        // first.
        if (editArea.left < e.x && e.x < editArea.right && editArea.top < e.y && e.y < editArea.bottom) {
            PPLog.d(TAG,"editBounds:$editArea")
            handled = true
            onMaskClickListener?.invoke(recognizeSelect, true)
        } else if (addArea.left < e.x && e.x < addArea.right && addArea.top < e.y && e.y < addArea.bottom) {
            handled = true
            // DELETE and UN_CONFIRM stay unchanged, but the tap still counts as handled and the
            // listener still fires.
            if (recognizeSelect.selectState == SELECT) {
                recognizeSelect.selectState = UNSELECT
            } else if (recognizeSelect.selectState == UNSELECT) {
                recognizeSelect.selectState = SELECT
            }
            PPLog.d(TAG,"addBounds:$addArea")
            onMaskClickListener?.invoke(recognizeSelect, false)
        }
        AppMethodBeat.o(129239)
        return handled
    }

    companion object {
        const val UNSELECT = 0 // 未选中
        const val SELECT = 1 // 选中
        const val DELETE = 2 // 删除
        const val UN_CONFIRM = 3 // 识别结果不确定
        val TAG = "RecognizePageView"
    }
}
