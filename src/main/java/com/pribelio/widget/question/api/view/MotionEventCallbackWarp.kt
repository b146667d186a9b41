/*
 * Subclasses implement onSaveStroke and receive the wrapped view's whole stroke string whenever a
 * pointer goes up; every other action is ignored.
 */
package com.pribelio.widget.question.api.view

import android.view.MotionEvent
import com.pelnotor.xh_handwriting.HandWritingView
import com.pelnotor.xh_handwriting.MotionEventCallback

/**
 * 手写动作回调：每一笔写完（抬笔）时，交出手写板当前的全部笔迹
 */
abstract class MotionEventCallbackWarp(private val handWritingView: HandWritingView) : MotionEventCallback {

    abstract fun onSaveStroke(strokes: String)

    override fun onTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            // A null stroke string becomes empty, so onSaveStroke never receives null.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> onSaveStroke(handWritingView.strokes ?: "")
        }
    }
}
