/*
 * Declares loading search content and searching works by entered text.
 */
package com.xh.acldstu.module.homework.presenter

/**
 * 搜索更多界面
 *
 */
interface ISearchMorePresenter {
    fun getSearchContent()
    fun searchWorkQuestion(content: String)
}
