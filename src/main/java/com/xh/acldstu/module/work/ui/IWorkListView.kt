/*
 * View contract for a work list: set the items (possibly null), toggle the empty view, and refresh
 * one entry by URL.
 */
package com.xh.acldstu.module.work.ui

import com.xh.acldlib.base.IBaseActView
import com.xh.acldstu.bean.ItemEntity

/**
 * 作业列表
 */
interface IWorkListView : IBaseActView{

    fun setData(datas: List<ItemEntity>?)

    fun showWorkEmptyView(show: Boolean)

    fun onRefreshItem(url: String?)

}
