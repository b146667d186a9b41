/*
 * Callbacks for a search screen that shows first results, appends later pages with a hasNext flag
 * and the current Status, and refreshes items by download URL.
 */
package com.xh.acldstu.module.homework.ui

import com.xh.acldstu.module.homework.bean.SearchMultiTypeBean
import com.xh.acldstu.module.homework.ui.impl.Status
import com.pribelio.component.base.baseview.IBaseActView

interface ISearchView : IBaseActView {

    fun showSearchResult(data: MutableList<SearchMultiTypeBean>?)

    fun addMore(moreData: MutableList<SearchMultiTypeBean>?,hasNext:Boolean,currentState:Status)

    fun refreshItem(downloadUrl: String?)
}
