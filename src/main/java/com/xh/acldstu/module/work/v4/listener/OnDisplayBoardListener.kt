/*
 * Listener contract carrying a topic id and question index for display-board setup.
 */
package com.xh.acldstu.module.work.v4.listener

/**
 *  设置展示板
 */
interface OnDisplayBoardListener {
    fun onDisplayBoard(topicId: String, questionIndex: Int)
}
