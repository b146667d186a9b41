/*
 * Declares a paged search over works and lectures, filtered by time, state, text and subject,
 * returning a SearchResultBean asynchronously.
 */
package com.xh.acldstu.module.homework.model

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.homework.bean.SearchResultBean
import com.xh.acldstu.module.homework.ui.impl.Status

/**
 * 搜索作业和讲义
 *
 */
interface ISearchModel {
    fun searchWorkLecture(
        time: Long,
        pageIndex: Int,
        state: Status,
        content: String?,
        subjectId: Int,
        callback: RequestCallback<SearchResultBean?>
    )
}
