/*
 * Sends a HandWritingView's stroke saves to one callback: the wrapper gets drawing events
 * directly, and saves after a move or scale reuse it.
 */
package com.pribelio.widget.question.api.view

import android.graphics.RectF
import com.pelnotor.xh_handwriting.HandWritingView
import com.pelnotor.xh_handwriting.MotionEventCallback

/**
 * 手写板保存笔迹时回调block
 */
fun HandWritingView.onSaveStroke(block: (strokes: String) -> Unit) {
    setMotionEventCallbackWrap(object : MotionEventCallbackWarp(this) {
        override fun onSaveStroke(strokes: String) {
            block(strokes)
        }
    })
}


/**
 * 手写板操作监听
 */
fun HandWritingView.setMotionEventCallbackWrap(callback: MotionEventCallbackWarp) {

    //手写动作
    setMotionEventCallback(callback as MotionEventCallback)

    //移动、缩放
    setAreaOperationListener(object : HandWritingView.IAreaActionListener {
        override fun onSave(rectF: RectF?, actionType: Int, offsetX: Float, offsetY: Float) {
            // Passes the view's current strokes, so the block receives the same kind of string
            // after a move or scale as after drawing; the rectangle and offsets are ignored.
            callback.onSaveStroke(strokes)
        }

        override fun onCancel(actionType: Int) {

        }
    })

}
