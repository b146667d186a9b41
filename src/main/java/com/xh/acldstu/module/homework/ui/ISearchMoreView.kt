/*
 * Callbacks for a paged search screen: first results, appended pages with a more-available flag
 * and a Status, item refresh by download URL, and search text updates per Status.
 */
package com.xh.acldstu.module.homework.ui

import com.xh.acldstu.module.homework.bean.SearchMultiTypeBean
import com.xh.acldstu.module.homework.ui.impl.Status
import com.pribelio.component.base.baseview.IBaseActView

interface ISearchMoreView : IBaseActView {

    fun showSearchResults(results: List<SearchMultiTypeBean>?)

    /**
     * hasNext tells the view whether another page can still be requested after these results are
     * appended.
     */
    fun addMore(
        results: MutableList<SearchMultiTypeBean>,
        hasNext: Boolean,
        state: Status
    )

    fun refreshItem(downloadUrl: String?)

    fun setSearchTypeContent(state: Status, keyWord: String?)

    fun setSearchContent(state: Status, keyWord: String?)
}
