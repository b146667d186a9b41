/*
 * A text view that turns taps on registered character ranges into callbacks carrying the range's
 * data and its on-screen bounds. onTouchEvent feeds each event to a GestureDetector. On a single
 * tap the touch point is mapped to a text offset, and getClickedSpan picks the first matching
 * SpanInfo in clickSpans. The tapped line segment of that span becomes a screen Rect, which is
 * passed to onSpanClick. Callers must keep clickSpans in step with the current text, because
 * nothing here updates the entries.
 */
package com.pribelio.widget.question.view

import android.content.Context
import android.graphics.Rect
import android.text.ParcelableSpan
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.widget.question.R

class SpanShowPopTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {


    private val gestureDetector by lazy {
        GestureDetector(context, GestureListener())
    }

    val clickSpans = mutableListOf<SpanInfo>()

    var onSpanClick: ((Any, Rect) -> Unit)? = null

    /**
     * offsetY is subtracted from the touch y and pLeft from the touch x before the layout line and
     * offset are looked up.
     */
    var offsetY = resources.getDimensionPixelSize(R.dimen.dp_15)

    /**
     * pLeft is read once from paddingLeft at construction, so later padding changes take effect
     * only if it is reassigned.
     */
    var pLeft = paddingLeft

    override fun onTouchEvent(event: MotionEvent): Boolean {
        AppMethodBeat.i(94079)
        val handledByGesture = gestureDetector.onTouchEvent(event)
        // The || short-circuits, so an event the detector consumes, such as the up event of a
        // single tap, never reaches the base TextView.
        val result = handledByGesture || super.onTouchEvent(event)
        AppMethodBeat.o(94079)
        return result
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent?): Boolean {
            AppMethodBeat.i(89868)
            val onDown = super.onDown(e)
            AppMethodBeat.o(89868)
            return onDown
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            // Returning false leaves scroll gestures to the base view.
            return false
        }

        override fun onLongPress(e: MotionEvent?) {
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            AppMethodBeat.i(89869)
            e?.apply {
                val currentLayout = layout ?: return@apply
                val touchX = x.toInt()
                val touchY = y.toInt()

                val line = currentLayout.getLineForVertical(touchY - offsetY)
                val offset = currentLayout.getOffsetForHorizontal(line, (touchX - pLeft).toFloat())
                val clicked = getClickedSpan(offset)
                clicked?.apply {
                    val rect = Rect()
                    val startLine = currentLayout.getLineForOffset(start)
                    val endLine = currentLayout.getLineForOffset(end)
                    // A span over several lines: use the end line if it was tapped, else the start line
                    val lineAvailable = if (startLine != endLine && line == endLine) endLine else startLine
                    // A one-line span runs from start to end. On the end line the rect runs from
                    // that line's start to end. In every other case the rect runs from start to
                    // the layout's full width on the start line. This includes a tap on a middle
                    // line of a span covering three lines.
                    val left = when {
                        startLine == endLine -> {
                            currentLayout.getPrimaryHorizontal(start)
                        }
                        lineAvailable == endLine -> {
                            currentLayout.getPrimaryHorizontal(currentLayout.getLineStart(endLine))
                        }
                        else -> {
                            currentLayout.getPrimaryHorizontal(start)
                        }
                    }
                    val right = when {
                        startLine == endLine -> {
                            currentLayout.getPrimaryHorizontal(end)
                        }
                        lineAvailable != endLine -> {
                            currentLayout.width.toFloat()
                        }
                        else -> {
                            currentLayout.getPrimaryHorizontal(end)
                        }
                    }
                    val lineTop = currentLayout.getLineTop(lineAvailable)
                    val lineBottom = currentLayout.getLineBottom(lineAvailable)

                    // The rect is in layout coordinates, shifted only by the view's screen
                    // position and not by padding or offsetY.
                    rect.set(left.toInt(), lineTop, right.toInt(), lineBottom)
                    val location = IntArray(2)
                    getLocationOnScreen(location)
                    rect.offset(location[0], location[1])

                    onSpanClick?.invoke(data, rect)
                }
            }
            AppMethodBeat.o(89869)
            // Returns true even when no span was hit, so every single tap counts as handled.
            return true
        }
    }


    private fun getClickedSpan(offset: Int): SpanInfo? {
        AppMethodBeat.i(94080)
        for (info in clickSpans) {
            // Ranges are half-open: with start 5 and end 9, offsets 5 to 8 match and 9 does not.
            // When ranges overlap, the earlier list entry wins.
            if (offset >= info.start && offset < info.end) {
                AppMethodBeat.o(94080)
                return info
            }
        }
        AppMethodBeat.o(94080)
        return null
    }


    data class SpanInfo(val span: ParcelableSpan, val start: Int, val end: Int, val data: Any)

}
