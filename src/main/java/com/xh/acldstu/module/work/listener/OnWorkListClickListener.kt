/*
 * Handles clicks on work list items, with separate calls for normal and expired items.
 */
package com.xh.acldstu.module.work.listener

import com.xh.acldstu.bean.WorkList

/**
 * 测评列表的Item点击事件
 */
interface OnWorkListClickListener {
    fun onClickWork(workList: WorkList?)

    //过期的测评
    fun onClickOverTimeExam(workList: WorkList?)
}
