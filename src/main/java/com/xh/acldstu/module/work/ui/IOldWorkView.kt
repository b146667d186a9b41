/*
 * View contract for a work list that a presenter fills, counts, refreshes per list or per item,
 * and switches to an empty view on failure or no data.
 */
package com.xh.acldstu.module.work.ui

import com.xh.acldstu.bean.ItemEntity
import com.pribelio.component.base.baseview.IBaseActView

interface IOldWorkView : IBaseActView {
    fun setWorkListData(isRefresh: Boolean, workLists: MutableList<ItemEntity>?)
    fun setWorkCount(workCount: Long)
    fun onRefreshComplete()
    fun onRefreshItem(url: String?)
    fun requestFailedShowEmptyView()
    fun refresh()
    fun showWorkEmptyView(show: Boolean)
}
