package com.xh.acldstu.module.homework.presenter

import com.xh.acldstu.module.homework.ui.impl.Status

/**
 * 搜索presenter
 *
 */
interface ISearchPresenter {
    /**
     * 搜索作业讲义
     * @param state The update state
     * @param content The search content
     */
    fun searchWorkLecture(state: Status, content: String)

    /**
     * Continues the current search with the next page.
     */
    fun onLoadMore()

    val subjectId: Int
}
