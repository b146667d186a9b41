/*
 * A ViewPager that claims a gesture only when it moves more horizontally than vertically, leaving
 * vertical drags to its children. Both intercept methods store the down position in offsetX and
 * offsetY and compare later move positions against it, so a down event must come first.
 */
package com.xh.acldstu.module.calendarview

import android.content.Context
import androidx.viewpager.widget.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

class CalendarViewPager : ViewPager {

    var offsetX = 0f
    var offsetY = 0f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptHoverEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                offsetX = event!!.x
                offsetY = event!!.y
                return super.onInterceptHoverEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // Unlike the touch path, hover moves are compared without any touch slop.
                val offsetX2 = event!!.getX()
                val offsetY2 = event!!.getY()
                // 横向移动距离大于纵向时拦截
                if (Math.abs(offsetX - offsetX2) > Math.abs(offsetY - offsetY2)) {
                    return true
                }
                return false

            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> return super.onInterceptHoverEvent(event)
            else -> return super.onInterceptHoverEvent(event)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                offsetX = ev.x
                offsetY = ev.y
            }
            // 横向移动距离大于纵向时拦截; a move within the touch slop is still a tap
            MotionEvent.ACTION_MOVE -> if (Math.abs(offsetX - ev.x) > ViewConfiguration.get(context).scaledTouchSlop) {
                // Example with a slop of 16: down at (100,100) and a move to (130,110) give 30 >
                // 16 and 30 > 10, so the pager takes the gesture.
                return Math.abs(offsetX - ev.x) > Math.abs(offsetY - ev.y)
            }
        }
        // Downs, ups and moves within the slop fall through to the ViewPager's own decision.
        return super.onInterceptTouchEvent(ev)
    }
}
