/*
 * Pull-to-refresh layout that stops intercepting touches once a gesture turns horizontal, so
 * horizontally scrolling children inside it keep the swipe. The flag is per gesture: ACTION_DOWN
 * records the start point and clears it, ACTION_MOVE may set it, and UP or CANCEL clear it again.
 */
package com.xh.acldstu.module.work.template

import android.content.Context
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

/**
 * 横向滑动超过阈值时不拦截事件，交给子控件处理
 */
class VpSwipeRefreshLayout : SwipeRefreshLayout {

    private val mTouchSlop: Int
    private var startX: Float = 0.toFloat()
    private var startY: Float = 0.toFloat()
    private var mIsVpDragger: Boolean = false

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val action = ev?.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                startY = ev!!.y
                startX = ev.x
                mIsVpDragger = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Once a gesture is marked horizontal, the rest of it is never intercepted, even
                // if it later turns vertical.
                if (mIsVpDragger) {
                    return false
                }
                val endY = ev!!.y
                val endX = ev.x
                val distanceX = Math.abs(endX - startX)
                val distanceY = Math.abs(endY - startY)
                // Example with a slop of 16: moving 20 across and 10 down marks the gesture
                // horizontal; moving 20 across and 30 down leaves it to the refresh logic.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true
                    return false
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> mIsVpDragger = false
        }
        return super.onInterceptTouchEvent(ev)
    }
}
