/*
 * Turns two down presses of key code 718 within 500 ms into a call to the block set by
 * setTouchBlock, and passes all other key events to FrameLayout.
 */
package com.xh.acldlib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.FrameLayout
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 拦截按键码 718，500 毫秒内连按两次时执行 block
 */
class HuaWeiFrameLayout : FrameLayout {

    /**
     * Time of the last unmatched press; 0 means none is pending, so any later press starts a new
     * pair.
     */
    private var time: Long = 0L
    private var block: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setTouchBlock(block: () -> Unit) {
        AppMethodBeat.i(106975)
        this.block = block
        AppMethodBeat.o(106975)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        AppMethodBeat.i(106976)
        if (event.keyCode == 718 && event.action == KeyEvent.ACTION_DOWN) {
            val now = System.currentTimeMillis()
            // A gap over 500 ms starts a new pair. Otherwise the block runs and time resets, so a
            // third press starts over; for example, presses at 1000 and 1300 ms trigger the block.
            if (now - time > 500) {
                time = now
            } else {
                time = 0
                block?.invoke()
            }
            AppMethodBeat.o(106976)
            // Every down event of key 718 is consumed, even when no block is set, while its up
            // events still go to super.
            return true
        }

        val dispatchKeyEvent = super.dispatchKeyEvent(event)
        AppMethodBeat.o(106976)
        return dispatchKeyEvent
    }
}
