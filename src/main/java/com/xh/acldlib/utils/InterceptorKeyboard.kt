/*
 * Runs the listener's onTaskComplete by handing this Runnable to a GlHandler through post, not by
 * calling it inline. setKeyboardTask removes this Runnable's pending callbacks before posting
 * again, and removeTask only removes them.
 */
package com.xh.acldlib.utils

import com.xh.acldlib.base.GlHandler

class InterceptorKeyboard(listener: OnTaskCompleteListener) : Runnable {
    /**
     * 获取监听器
     *
     * @return OnTaskCompleteListener
     */
    val listener: OnTaskCompleteListener
    private var handler: GlHandler<InterceptorKeyboard>?

    init {
        this.listener = listener
        handler = GlHandler<InterceptorKeyboard>(this)
    }

    /**
     * 移除已有任务后重新投递
     */
    fun setKeyboardTask() {
        if (null == handler) {
            handler = GlHandler<InterceptorKeyboard>(this)
        }
        handler?.apply {
            removeCallbacks(this@InterceptorKeyboard)
            post(this@InterceptorKeyboard)
        }
    }

    fun removeTask() {
        handler?.removeCallbacks(this)
    }

    override fun run() {
        listener.onTaskComplete()
    }

    interface OnTaskCompleteListener {
        /**
         * 监听操作
         */
        fun onTaskComplete()
    }
}
