package com.xh.acldstu.module.work.v4.listener

/**
 * 点击了qt控件
 * @param topicId 试题的id
 * @param topicType 试题的type
 */
interface OnClickQtViewListener {
    /**
     * Identifies the tapped qt control by its topic id and type.
     */
    fun onClickQtView(topicId: String, topicType: Int)
}
