/*
 * Image view the user drags by touch, kept inside a box of the screen size plus the navigation bar
 * height. Dashed lines run along its top and bottom, in a second colour while selected. Dragging
 * uses raw screen coordinates, because coordinates relative to the view shift as layout moves it.
 * Call resetDimension after the screen size changes, or drags stay limited by the old size.
 */
package com.xh.photoplus.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.xh.photoplus.util.VirtualKeyUtil

/**
 * 可在屏幕内拖动的提示图，上下两边画虚线，选中时换色。
 * 屏幕方向变化后调用 [resetDimension] 更新拖动范围。
 */
class DragImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var lastX = 0
    private var lastY = 0
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * The line width is 1 dp rounded down, and never less than 1 pixel.
     */
    private val stroke = dp(1f).toInt().coerceAtLeast(1)
    private val defaultColor = Color.WHITE
    private val selectColor = Color.parseColor("#14C49B")
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke.toFloat()
        pathEffect = DashPathEffect(floatArrayOf(dp(4f), dp(4f)), 0f)
        color = defaultColor
    }

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        resetDimension()
    }

    /** 以当前屏幕尺寸（含导航栏）作为拖动范围 */
    fun resetDimension() {
        val metrics = resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels + VirtualKeyUtil.getNavigationBarHeight(context)
    }

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The super call lets the image view handle the event as well, but returning true in every
        // case keeps the whole gesture coming here.
        super.dispatchTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX.toInt()
                lastY = event.rawY.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX.toInt() - lastX
                val dy = event.rawY.toInt() - lastY
                // Keeps the view on screen: with a box 1080 wide and a view 200 wide, left stays
                // in 0..880, and a view wider than the box stays at 0.
                val left = (left + dx).coerceIn(0, (screenWidth - width).coerceAtLeast(0))
                val top = (top + dy).coerceIn(0, (screenHeight - height).coerceAtLeast(0))
                layout(left, top, left + width, top + height)
                // Reset on each move, so the next delta is measured from this event.
                lastX = event.rawX.toInt()
                lastY = event.rawY.toInt()
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = if (isSelected) selectColor else defaultColor
        canvas.drawLine(0f, 1f, width.toFloat(), 1f, paint)
        // The bottom line sits one stroke width above the bottom edge so that it stays inside the
        // view.
        canvas.drawLine(0f, (height - stroke).toFloat(), width.toFloat(), (height - stroke).toFloat(), paint)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Redraws so onDraw picks the colour for the new state.
        invalidate()
    }
}
