/*
 * Declares the view that receives the show-boards list, which may be null, and a refresh-finished
 * signal.
 */
package com.xh.acldstu.module.answersheet.ui

import com.xh.acldstu.module.answersheet.bean.SheetShowBoardsListBean
import com.pribelio.component.base.baseview.IBaseActView

interface ISheetShowBoardsListView: IBaseActView {
    fun setData(beans: MutableList<SheetShowBoardsListBean>?)
    fun onRefreshComplete()
}
